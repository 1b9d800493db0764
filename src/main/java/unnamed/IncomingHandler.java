package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrino.droidscript.ScriptService;

/**
 * Kind 3: messages that bound clients send to ScriptService through its Messenger go to the
 * service's script.
 */
public final class IncomingHandler extends Handler
{
	public final Object target;
	public final int kind;

	public IncomingHandler(Object target, int kind)
	{
		super(Looper.getMainLooper());
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void handleMessage(Message msg)
	{
		((ScriptService)target).sendMessageToScript(msg);
	}
}
