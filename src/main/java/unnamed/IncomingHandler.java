package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrino.droidscript.ScriptService;

/**
 * Kind 3: messages that bound clients send to ScriptService through its Messenger go to the
 * service's script (OnMessage); "_foreground" (ServiceIF.SetInForeground) goes to the service.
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
		ScriptService service = (ScriptService)target;
		//The sender is a client from now on: app.SendMessage answers every client.
		if(msg.replyTo != null)
		{
			ClientInfo client = new ClientInfo();
			client.messenger = msg.replyTo;
			service.pendingEvents.put(msg.replyTo.hashCode(), client);
		}
		Bundle data = msg.getData();
		if("_foreground".equals(data.getString("cmd")))
		{
			try { service.startForegroundNotification(data.getString("title"), data.getString("text"), data.getString("largeIcon"),
					data.getString("smallIcon"), data.getString("importance"), data.getString("options")); }
			catch(Exception e) { Log.e("Nxt", "Service: failed to go to foreground", e); }
		}
		else service.sendMessageToScript(msg);
	}
}
