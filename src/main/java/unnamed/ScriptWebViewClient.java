package unnamed;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the headless ScriptEng page. With a client set, navigation stays inside the
 * WebView instead of asking for a browser, which a service has no screen for.
 */
public final class ScriptWebViewClient extends WebViewClient
{
}
