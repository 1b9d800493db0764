package unnamed;

import android.view.MenuItem;
import android.webkit.WebView;

import com.lanrino.ioioscript.WebViewIF;

/**
 * A custom item of a WebViewIF's long-press menu: tells the view's OnContextMenu callback the
 * link, the item chosen and the image (for images).
 */
public final class ContextMenuClickListener implements MenuItem.OnMenuItemClickListener
{
	public final WebView.HitTestResult result;
	public final int type;
	public final WebViewIF webView;

	public ContextMenuClickListener(WebView.HitTestResult result, int type, WebViewIF webView)
	{
		this.result = result;
		this.type = type;
		this.webView = webView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		String extra = result.getExtra() == null ? "" : result.getExtra();
		boolean image = type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
		webView.FireOnContextMenu(type == WebView.HitTestResult.IMAGE_TYPE ? "" : extra, item.getTitle().toString(), image ? extra : null, "");
		return true;
	}
}
