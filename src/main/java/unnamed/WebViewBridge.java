package unnamed;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.lanrino.ioioscript.WebViewIF;

/**
 * The object a WebViewIF's page sees as _wv_bridge: the page hands it the data of a blob: download
 * and the target of a long press, which the app cannot read from the page itself.
 */
public final class WebViewBridge {
    public final WebViewIF webView;

    public WebViewBridge(WebViewIF webView) {
        this.webView = webView;
    }

    /**
     * dataUrl is the blob read as a data: url, which starts with the blob's type: a type may hold
     * quotes (a quoted parameter), so both are passed Base64-encoded.
     */
    @JavascriptInterface
    public void OnBlob(String dataUrl, String mimeType) {
        WebViewIF wv = webView;
        if (wv.onBlobHandler != null)
            wv.m_activity.FireEvent(wv.m_id, wv.onBlobHandler, "atob2(\\\"" + Base64.encodeToString(String.valueOf(dataUrl).getBytes(), Base64.NO_WRAP)
                    + "\\\"),atob2(\\\"" + Base64.encodeToString(String.valueOf(mimeType).getBytes(), Base64.NO_WRAP) + "\\\")");
    }

    @JavascriptInterface
    public void OnContextMenu(final String url, final String text, final String img, final String xy) {
        // Bridge calls come on a background thread; events go out from the view's thread.
        webView.post(new Runnable() {
            public void run() { webView.FireOnContextMenu(url, text, img, xy); }
        });
    }
}
