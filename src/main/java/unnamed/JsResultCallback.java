package unnamed;

import android.util.Base64;
import android.webkit.ValueCallback;

import com.lanrino.ioioscript.WebViewIF;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the result of WebViewIF.Execute. Kind 0 (owner WebViewIF, arg callback name) passes the
 * result to the script callback; kind 1 (owner ScriptExecTask, arg latch) stores it in
 * WebViewIF.execResult and releases the waiting Exec.
 */
public final class JsResultCallback implements ValueCallback<String>
{
	public final int kind;
	public final Object owner;
	public final Object arg;

	public JsResultCallback(int kind, Object owner, Object arg)
	{
		this.kind = kind;
		this.owner = owner;
		this.arg = arg;
	}

	@Override
	public void onReceiveValue(String value)
	{
		if (kind == 1) {
			((WebViewIF) ((ScriptExecTask) owner).third).execResult = value;
			((CountDownLatch) arg).countDown();
			return;
		}
		WebViewIF web = (WebViewIF) owner;
		String callback = (String) arg;
		if (callback == null || callback.length() == 0) return;

		//The result is JSON text; base64 keeps its quotes out of the event call.
		String b64 = Base64.encodeToString((value != null ? value : "null").getBytes(), Base64.NO_WRAP);
		web.m_activity.FireEvent(web.m_id, callback, "JSON.parse(atob2(\\\"" + b64 + "\\\"))");
	}
}
