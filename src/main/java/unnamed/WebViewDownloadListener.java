package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.WebViewIF;

/**
 * A page link that the WebView cannot show (a file to download) is handed to the system, which
 * opens it in the browser or download manager. Kind 0: the main WebView; kind 1: a WebViewIF.
 */
public final class WebViewDownloadListener implements DownloadListener
{
	public final Object owner;
	public final int kind;

	public WebViewDownloadListener(Object owner, int kind)
	{
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Context ctx = kind == 0 ? (IOIOScript)owner : ((WebViewIF)owner).getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try { ctx.startActivity(intent); }
		catch(Exception e) { android.util.Log.e("Nxt", "No app to download " + url, e); }
	}
}
