package unnamed;

import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

// Sends a file as a multipart form POST (field "file", plus any "name=value|..." fields in extra)
// and reports the reply to the callback named by id, like HttpRequest does
public final class UploadFileTask implements Runnable {
	public final JavaScriptInterface jsi;
	public final String url, id, path, extra;

	public UploadFileTask(JavaScriptInterface jsi, String url, String id, String path, String extra) {
		this.jsi = jsi;
		this.url = url;
		this.id = id;
		this.path = path;
		this.extra = extra;
	}

	@Override
	public final void run() {
		HttpResponseHandler handler = new HttpResponseHandler(jsi, id, "");
		try {
			String boundary = "----DsUpload" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (extra != null && extra.length() > 0) {
				for (String pair : extra.split("\\|")) {
					String[] kv = pair.split("=", 2);
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[0] + "\"\r\n\r\n"
							+ (kv.length > 1 ? kv[1] : "") + "\r\n").getBytes("UTF-8"));
				}
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new File(path).getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			body.write(Utils.ReadToBuffer(path));
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

			RequestSpec req = new RequestSpec("", null);
			req.httpMethod = 2;
			req.contentType = "multipart/form-data; boundary=" + boundary;
			req.content = body.toByteArray();
			new HttpClientAsync(null, url).send(req, handler);
		}
		catch (Exception e) {
			handler.onError(e);
		}
	}
}
