package unnamed;

import android.util.Base64;

import com.lanrino.ioioscript.JavaScriptInterface;

// Hands an HTTP reply to the script: callback(error, reply, status)
public final class HttpResponseHandler {
	public final JavaScriptInterface jsi;
	public final String callback;
	public final String options;

	public HttpResponseHandler(JavaScriptInterface jsi, String callback, String options) {
		this.jsi = jsi;
		this.callback = callback;
		this.options = options;
	}

	public void onComplete(int status, String body) {
		Fire(status >= 400, body, status);
	}

	public void onError(Exception e) {
		Fire(true, e.getMessage() != null ? e.getMessage() : e.toString(), 0);
	}

	public void Fire(boolean error, String reply, int status) {
		if (callback == null) return;
		// Base64 keeps quotes and line breaks in the reply from breaking the call
		String b64 = Base64.encodeToString(reply.getBytes(), Base64.NO_WRAP);
		jsi.FireEvent(callback + "(" + error + ",atob2(\\\"" + b64 + "\\\")," + status + ")");
	}
}
