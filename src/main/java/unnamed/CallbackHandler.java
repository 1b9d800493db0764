package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.lanrino.ioioscript.ServiceIF;

/**
 * Receives the replies of the service that a ServiceIF is bound to (kind 4). A {cmd:"msg", msg}
 * bundle goes to the script's OnMessage callback.
 */
public final class CallbackHandler extends Handler
{
	public final ServiceIF client;
	public final int kind;

	public CallbackHandler(ServiceIF client, int kind)
	{
		// The client may be made on a thread with no looper; replies are handled on the main one.
		super(Looper.getMainLooper());
		this.client = client;
		this.kind = kind;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Bundle data = msg.getData();
		if (!"msg".equals(data.getString("cmd")) || client.onMessageEvent == null) return;
		String text = data.getString("msg");
		// Base64 keeps quotes in the message from breaking the script call.
		String b64 = Base64.encodeToString((text == null ? "" : text).getBytes(), Base64.NO_WRAP);
		client.m_cbFunc.OnEvent(client.m_id, client.onMessageEvent, "atob2(\\\"" + b64 + "\\\")");
	}
}
