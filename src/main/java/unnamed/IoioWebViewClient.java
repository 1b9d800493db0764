/*
 * Controls how an IOIOScript WebView loads content and reacts to load events. Requests to ds: and
 * plugins: URLs are mapped to relative file paths, checked for parent segments and answered from
 * local file bytes. When the script opts out of CORS handling or runs as a hybrid or Python app,
 * GET requests over http or https are fetched through HttpURLConnection instead; cookies are
 * bridged to and from CookieManager, and headers that block embedding are dropped. Anything not
 * answered falls back to the WebView's default loading, while errors, authentication and link
 * clicks are routed through the same script object.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.Utils;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IoioWebViewClient extends WebViewClient {

    public final IOIOScript script;

    public IoioWebViewClient(IOIOScript iOIOScript) {
        super();
        this.script = iOIOScript;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only the description is shown, in an alert titled Error; the error code and failing URL
        // are not used.
        this.script.Post_Alert(description, "Error");
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        IOIOScript iOIOScript = this.script;
        String userName = iOIOScript.userName;
        // Credentials come from the script; without a user name the challenge is cancelled and the
        // page gets no credentials.
        if (userName != null) {
            httpAuthHandler.proceed(userName, iOIOScript.userPassword);
        } else {
            httpAuthHandler.cancel();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (this.script.m_appOptions.contains("ignoresslerrors")) {
            sslErrorHandler.proceed();
        } else {
            sslErrorHandler.cancel();
        }
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String path = webResourceRequest.getUrl().toString();
        if (App.log) {
            Log.d(IOIOScript.TAG, "shouldInterceptRequest: " + path);
        }
        // Only ds: and plugins: URLs are served from local files, and the test uses the raw URL
        // string.
        boolean startsWith = path.startsWith("ds:");
        IOIOScript iOIOScript = this.script;
        if (startsWith || path.startsWith("plugins:")) {
            try {
                path = path.split("\\?")[0];
                path = path.replace("//", "/");
                path = path.replace("%20", " ");
                path = path.replace("ds:", "");
                path = path.replace("plugins:", "/Plugins");
                if (path.lastIndexOf("/") == 0) {
                    path = path.replace("/", "");
                }
                // Any segment equal to .. after trimming is rejected, so a path cannot climb out
                // of the base directory; the exception is handled by the catch below.
                if (hasParentSegment(path)) {
                    throw new IllegalArgumentException("Invalid resource path: " + path);
                }
                String mimeType = Utils.GetMimeType(path);
                if (App.log) {
                    Log.d(IOIOScript.TAG, "mimeType: " + mimeType);
                }
                // The whole file is read into memory from the script context and the static base
                // directory, and is labelled UTF-8 whatever its MIME type.
                byte[] fileBytes = Utils.ReadFileBytes(iOIOScript.m_context, path, IOIOScript.s_baseDir);
                return new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(fileBytes));
            } catch (Exception e) {
                // Nothing is returned on failure; control falls through to the proxy check, where
                // the ds or plugins scheme fails the http test, so the default handler runs.
                Log.e(IOIOScript.TAG, "Failed to load ds: resource!", e);
                iOIOScript.m_chromeClient.ReportError("file not found " + path);
            }
        }
        // Requests are proxied only when the script disables CORS or is a hybrid or Python app,
        // and m_forceCORS overrides all three.
        if ((iOIOScript.m_noCORS || IOIOScript.s_isHybridApp || IOIOScript.s_isPythonApp) && !iOIOScript.m_forceCORS) {
            try {
                // Only GET requests over http or https are proxied; every other request goes to
                // the default handler.
                if (webResourceRequest.getMethod().equalsIgnoreCase("get")) {
                    String scheme = webResourceRequest.getUrl().getScheme().trim();
                    if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                        URL url = new URL(webResourceRequest.getUrl().toString());
                        // The origin is the scheme, :// and host only, with port and path dropped;
                        // it keys cookies in both directions.
                        String origin = url.getProtocol() + "://" + url.getHost();
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        for (Map.Entry<String, String> entry : webResourceRequest.getRequestHeaders().entrySet()) {
                            if (App.log) {
                                Log.d(IOIOScript.TAG, "header out: " + entry.getKey() + "/" + entry.getValue());
                            }
                            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                        // Cookies are attached by hand so that the proxied request carries the
                        // WebView's CookieManager cookies for this origin.
                        if (CookieManager.getInstance().hasCookies()) {
                            String cookie = CookieManager.getInstance().getCookie(origin);
                            if (App.log) {
                                Log.d(IOIOScript.TAG, "set cookies: " + origin + " -> " + cookie);
                            }
                            if (cookie != null) {
                                httpURLConnection.setRequestProperty("Cookie", cookie);
                            }
                        }
                        // The MIME type is guessed from the full request URL string, not from the
                        // response's Content-Type.
                        String responseMimeType = Utils.GetMimeType(path);
                        // Reading the header fields sends the request, so request headers and
                        // cookies must be set before this line.
                        Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (headerFields != null) {
                            for (Map.Entry<String, List<String>> entry2 : headerFields.entrySet()) {
                                String key = entry2.getKey();
                                // Several values under one header name are joined with semicolons,
                                // because the response map holds a single string per name.
                                String join = TextUtils.join(";", entry2.getValue());
                                if (App.log) {
                                    Log.d(IOIOScript.TAG, "header in: " + key + ": " + join);
                                }
                                // Headers that would block embedding are not passed on
                                if (key != null && key.compareToIgnoreCase("Content-Security-Policy") != 0 && key.compareToIgnoreCase("X-Frame-Options") != 0) {
                                    // The status line, which HttpURLConnection reports under a
                                    // null key, never reaches the map.
                                    hashMap.put(key, join);
                                    if (key.compareToIgnoreCase("Set-Cookie") == 0) {
                                        if (App.log) {
                                            Log.d(IOIOScript.TAG, "save cookies: " + origin + " -> " + join);
                                        }
                                        // Each Set-Cookie value is stored on its own, so joining
                                        // them with semicolons cannot merge separate cookies.
                                        for (String value : entry2.getValue()) {
                                            CookieManager.getInstance().setCookie(origin, value);
                                        }
                                    }
                                }
                            }
                        }
                        int responseCode = httpURLConnection.getResponseCode();
                        String reasonPhrase = httpURLConnection.getResponseMessage();
                        // WebResourceResponse needs a non-empty reason phrase, so a 204 sent with
                        // no message gets "204".
                        if (TextUtils.isEmpty(reasonPhrase)) {
                            reasonPhrase = String.valueOf(responseCode);
                        }
                        // Codes of 400 and above read the error stream, because getInputStream
                        // throws for them; the page still receives the error body.
                        return new WebResourceResponse(responseMimeType, "UTF-8", responseCode, reasonPhrase, hashMap, responseCode >= 400 ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream());
                    }
                }
            } catch (Exception e2) {
                // Any proxy failure is reported through the script, and the request then falls
                // back to the WebView's own loading.
                Log.e(IOIOScript.TAG, "Failed to replace headers!", e2);
                iOIOScript.OnError("Error: failed to fetch " + webResourceRequest.getUrl());
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Splits on both forward slashes and backslashes so that either separator style is checked;
     * empty segments from repeated slashes do no harm.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if (segment.trim().equals("..")) {
                return true;
            }
        }
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String link) {
        IOIOScript iOIOScript = this.script;
        // Without the usebrowser option, returning false lets the WebView navigate by itself.
        if (!iOIOScript.m_appOptions.contains("usebrowser")) {
            return false;
        }
        try {
            // Links starting with http, https included, open elsewhere through an ACTION_VIEW
            // intent; any other link goes to OpenFile.
            if (link.startsWith("http")) {
                Uri parse = Uri.parse(link);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(parse);
                webView.getContext().startActivity(intent);
            } else {
                iOIOScript.m_chromeClient.m_if.OpenFile(link, null, null, true);
            }
        } catch (Exception ignored) {
        }
        // Exceptions from either path are swallowed, and true is returned anyway, so with
        // usebrowser set the WebView never loads the link itself.
        return true;
    }
}
