package unnamed;

import com.lanrino.ioioscript.App;
import com.turbomanage.httpclient.android.AsyncTaskFactory;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

// HTTP client for the script's HttpRequest: sends a RequestSpec relative to the base url off the
// calling thread and hands the reply to the handler
public final class HttpClientAsync {
	public final AsyncTaskFactory factory;
	public final String baseUrl;
	public final Map<String, String> requestHeaders = new HashMap<String, String>();
	public int maxRetries = 1;

	public HttpClientAsync(AsyncTaskFactory factory, String baseUrl) {
		this.factory = factory;
		this.baseUrl = baseUrl;
	}

	public void execute(final RequestSpec req, final HttpResponseHandler handler) {
		new Thread(new Runnable() { public void run() { send(req, handler); } }).start();
	}

	public void send(RequestSpec req, HttpResponseHandler handler) {
		String url = baseUrl + (req.path != null ? req.path : "");
		if (req.params != null && req.params.map != null && !req.params.isEmpty())
			url += (url.contains("?") ? "&" : "?") + req.params.toQueryString();
		String[] methods = { "GET", "GET", "POST", "PUT", "DELETE", "HEAD" };
		// Only failures before a reply are retried
		for (int tries = 1; ; tries++) {
			HttpURLConnection con = null;
			try {
				if (App.log) Log.d("Nxt", "HttpRequest: " + methods[req.httpMethod] + " " + url);
				con = (HttpURLConnection) new URL(url).openConnection();
				con.setRequestMethod(methods[req.httpMethod]);
				for (Map.Entry<String, String> h : requestHeaders.entrySet())
					con.setRequestProperty(h.getKey(), h.getValue());
				if (req.contentType != null) con.setRequestProperty("Content-Type", req.contentType);
				if (req.content != null) {
					con.setDoOutput(true);
					OutputStream os = con.getOutputStream();
					os.write(req.content);
					os.close();
				}
				int status = con.getResponseCode();
				InputStream is = status < 400 ? con.getInputStream() : con.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (is != null) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = is.read(buf)) > 0) body.write(buf, 0, n);
					is.close();
				}
				handler.onComplete(status, body.toString("UTF-8"));
				return;
			}
			catch (IOException e) {
				if (tries >= maxRetries) { handler.onError(e); return; }
			}
			finally {
				if (con != null) con.disconnect();
			}
		}
	}
}
