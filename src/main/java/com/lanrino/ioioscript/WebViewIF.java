/*
 * Subclasses the Android WebView as a scriptable page view that an IOIOScript activity drives by
 * its method calls, with the page's events returned to script as handler names passed to
 * m_activity.FireEvent. An option string, lowercased and parsed by SetOptions, sets WebSettings
 * and the flags that the two inner clients consult on every callback. UserWebChromeClient handles
 * console output, prompts, progress, fullscreen video and permissions, and passes other calls on
 * to the activity's own chrome client. UserWebViewClient tracks page-finished and redirect state,
 * serves ds: and plugins: URLs from local files, blocks URLs, and can proxy GET requests to strip
 * frame and CSP headers. LoadUrl, LoadHtml, Reload, Back and Forward reset the load flags
 * (pendingLoad, redirectPending, pageFinished, progressComplete, loadFailed) that these callbacks
 * later update.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.AlertFunction;
import unnamed.DummyActionMode;
import unnamed.JsResultCallback;
import unnamed.LongClickBlocker;
import unnamed.MotionEventHelper;
import unnamed.ReloadTask;
import unnamed.ScriptExecTask;
import unnamed.TouchGestureListener;
import unnamed.EventRunnable;
import unnamed.WebViewBridge;
import unnamed.WebViewDownloadListener;

public class WebViewIF extends WebView implements IBase {

	/**
	 * Chrome client bound to one WebViewIF through m_parent, which the constructor sets before
	 * registering it; every callback that delegates goes through m_parent.m_activity, so m_parent
	 * must be set first.
	 */
	public class UserWebChromeClient extends WebChromeClient {

		/**
		 * Handler name given to FireEvent on each progress step; null means no progress events are
		 * sent.
		 */
		public String m_onProgress;

		public WebViewIF m_parent;

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

			WebViewIF parent = m_parent;

			if (onConsoleHandler != null) {
				boolean error = false;
				if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
					error = true;
				}
				String base64Msg = Base64.encodeToString(
						consoleMessage.message().getBytes(), Base64.NO_WRAP);
				parent.m_activity.FireEvent(parent.m_id,
						onConsoleHandler, "atob2(\\\"" + base64Msg
								+ "\\\")," + consoleMessage.lineNumber()
								+ ",\\\"" + consoleMessage.sourceId()
								+ "\\\"," + error);
				return true;
			} else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
					&& onErrorHandler != null) {
				String base64Msg = Base64.encodeToString(
						consoleMessage.message().getBytes(), Base64.NO_WRAP);
				parent.m_activity.FireEvent(parent.m_id,
						onErrorHandler, "atob2(\\\"" + base64Msg
								+ "\\\")," + consoleMessage.lineNumber()
								+ ",\\\"" + consoleMessage.sourceId() + "\\\"");
				return true;
			} else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
					&& options.contains("ignoreerrors")) {
				return true;
			} else {
				// Only reached when neither handler consumed the message and it was not a
				// swallowed error.
				return m_parent.m_activity.m_chromeClient
						.onConsoleMessage(consoleMessage);
			}
		}

		/**
		 * State for the fullscreen view shown by onShowCustomView; the saved UI flags and
		 * orientation are put back by onHideCustomView.
		 */
		public View customView;
		public CustomViewCallback customViewCallback;
		public int savedOrientation;
		public int savedUiVisibility;

		/**
		 * A second call while a custom view is showing hides the current one and does not show the
		 * new view. The view is added over the whole decor view (-1 is MATCH_PARENT for both
		 * sizes).
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (customView != null) {
				onHideCustomView();
			} else {
				customView = view;
				savedUiVisibility = m_parent.m_activity.getWindow()
						.getDecorView().getSystemUiVisibility();
				savedOrientation = m_parent.m_activity
						.getRequestedOrientation();
				// The callback is kept so onHideCustomView can tell the page the view is gone.
				customViewCallback = callback;
				((FrameLayout) m_parent.m_activity.getWindow().getDecorView())
						.addView(customView, new FrameLayout.LayoutParams(-1,
								-1));
				// Immersive fullscreen hides the status and navigation bars while the custom view
				// is showing.
				m_parent.m_activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_FULLSCREEN
										| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_IMMERSIVE
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return m_parent.m_activity.m_chromeClient.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return m_parent.m_activity.m_chromeClient.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			return m_parent.m_activity.m_chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}

		/**
		 * Undoes onShowCustomView in reverse: the view is removed, the saved UI flags and
		 * orientation are restored, then the page is notified. It calls customViewCallback, so it
		 * relies on a custom view having been shown first.
		 */
		@Override
		public void onHideCustomView() {
			((FrameLayout) m_parent.m_activity.getWindow().getDecorView())
					.removeView(customView);
			customView = null;
			m_parent.m_activity.getWindow().getDecorView()
					.setSystemUiVisibility(savedUiVisibility);
			m_parent.m_activity
					.setRequestedOrientation(savedOrientation);
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}

		/**
		 * Answers every geolocation prompt from allowGeolocation ("nolocate" turns it off); the
		 * last argument false means the answer is not remembered for the origin.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			callback.invoke(origin, allowGeolocation, false);
		}

		/**
		 * Without "allprogress", progress events stop once 100 is reached, because
		 * progressComplete then stays true until a load method, Back or Forward clears it.
		 * Reaching 100 also clears pendingLoad, which lets shouldOverrideUrlLoading send links to
		 * the browser again.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

				if (progressComplete == false || allProgressFlag)
				{
					if (m_onProgress != null)
					{
						m_parent.m_activity.FireEvent(m_parent.m_id, m_onProgress,
								newProgress + "");
					}
					if (newProgress == 100) {
						progressComplete = true;
						pendingLoad = false;
					}
				}
		}

		/**
		 * A prompt whose message starts with "#" and whose default value is "wgl:reload" is
		 * answered with an empty string and schedules a ReloadTask on this view instead of
		 * reaching the activity.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			if (message.startsWith("#")) {
				if (defaultValue.equals("wgl:reload")) {
					WebViewIF.this.post(new ReloadTask(WebViewIF.this, 5));

					result.confirm("");
					return true;
				}
			}

			// With "noapp" the prompt takes the activity client's normal path; otherwise the
			// activity client is called with this view's id and, if "allowremote" is set, with
			// remote access raised.
			if (noApp) {
				return m_parent.m_activity.m_chromeClient
						.onJsPromptNormal(view, url, message, defaultValue,
								result);
			} else {
				// m_curWebViewId and m_allowRemote are shared fields of the activity, so they are
				// set just for this call and put back right after it.
				m_parent.m_activity.m_chromeClient.m_curWebViewId = m_id;
				boolean allowPrev = m_parent.m_activity.m_allowRemote;
				if (allowRemote == true) {
					m_parent.m_activity.m_allowRemote = true;
				}
				boolean res = m_parent.m_activity.m_chromeClient.onJsPrompt(
						view, url, message, defaultValue, result);
				m_parent.m_activity.m_chromeClient.m_curWebViewId = null;
				m_parent.m_activity.m_allowRemote = allowPrev;

				return res;
			}

		}

			/**
			 * Grants every resource the page asks for (camera, microphone and so on) unless the
			 * "nocapture" option cleared allowPermissions.
			 */
			@Override
			public void onPermissionRequest(PermissionRequest request) {
				if (App.log)
					Log.d(TAG, "onPermissionRequest");
				if (allowPermissions) {
					request.grant(request.getResources());
				} else {
					request.deny();
				}
			}

		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			m_parent.m_activity.m_chromeClient.openFileChooser(valueCallback);
		}

		public void openFileChooser(ValueCallback valueCallback, String acceptType) {
			m_parent.m_activity.m_chromeClient.openFileChooser(valueCallback, acceptType);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			m_parent.m_activity.m_chromeClient.openFileChooser(valueCallback, acceptType, capture);
		}

	}

	/**
	 * Web view client whose callbacks read and update the outer view's load flags and call the
	 * script handlers.
	 */
	public class UserWebViewClient extends WebViewClient {

		/**
		 * While redirectPending is set, this finish is taken to belong to the redirected-away
		 * page: the flag is cleared and nothing else happens. Only a later finish with no redirect
		 * pending runs the inject script and hides the progress indicator.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			if (redirectPending == false)
				pageFinished = true;

			// The inject script is read through Utils.ReadFile again on every finished page and
			// evaluated with no result callback; a read failure is logged and the page stays
			// loaded.
			if (pageFinished == true && redirectPending == false) {
				if (injectScript != null) {
					try {
						String js = Utils.ReadFile(context.getAssets(),
								injectScript, null, IOIOScript.s_baseDir);
						evaluateJavascript(js, null);
					} catch (Exception e) {
						Log.e(TAG, "Page error: ", e);
					}
				}
				if (showProgress)
				{
					m_activity.m_chromeClient.HideProgress();
				}
			} else {
				redirectPending = false;
			}
		}

		/**
		 * Clears pageFinished so shouldOverrideUrlLoading can treat navigations before the next
		 * finish as redirects.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageFinished = false;

			if (showProgress)
			{
				m_activity.m_chromeClient.ShowProgress("nodim");
			}
		}

		/**
		 * Sets loadFailed, loads errorPage if one is set, and then also fires the onError handler.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loadFailed = true;
			// Strips the "net::" prefix, so "net::ERR_NAME_NOT_RESOLVED" is passed as
			// "ERR_NAME_NOT_RESOLVED" in the error page's query and to the handler.
			description = description.replace("net::", "");
			try {
				if (errorPage != null)
					loadUrl("file://" + Utils.MapPaths(IOIOScript.s_baseDir, "")
							+ errorPage + "?error=" + description + "&url="
							+ failingUrl);
			} catch (Exception ex) {
				Log.e(TAG, "Error: ", ex);
			}
			if (onErrorHandler != null) {
				m_activity
						.FireEvent(m_id, onErrorHandler,
								"\\\"" + description + "\\\", " + errorCode
										+ ", \\\"" + failingUrl + "\\\"");
			}
		}

		/**
		 * Uses the credentials from SetUserCreds for every host and realm; with no user name set,
		 * the request is cancelled.
		 */
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
				String host, String realm) {
			if (userName != null) {
				handler.proceed(userName, password);
			} else {
				handler.cancel();
			}
		}

		/**
		 * Certificate errors are passed over only with the "ignoresslerrors" option; otherwise the
		 * load is cancelled.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			if (options.contains("ignoresslerrors")) {
				handler.proceed();
			} else {
				handler.cancel();
			}

		}

		/**
		 * WebView calls this off the UI thread for every resource. The steps run in order: record
		 * the URL, notify the onRequest handler, blocked-URL check, local ds:/plugins: file
		 * serving, then the optional "nocors" proxy. The first step that returns a response ends
		 * the request.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				WebResourceRequest request) {

			String url = request.getUrl().toString();

			// Kept in lastRequestUrl for other code to read; because this runs for every resource,
			// it holds the latest subresource and not only page URLs.
			lastRequestUrl = url;

			if (App.log)
				Log.d(TAG, "shouldInterceptRequest: " + url);

			// isRedirect() only exists from API 24, so the onRequest handler is only called on
			// Android N and later.
			if (onRequestHandler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				m_activity.FireEvent(m_id, onRequestHandler,
						 "\\\"" + url + "\\\",\\\"" + request.getMethod() + "\\\"," + request.isForMainFrame() + "," + request.isRedirect());

			}

			// A URL is blocked when it contains any non-empty entry; the empty entries that
			// SetBlockedUrls can produce are skipped so they don't match every URL. A blocked
			// request gets an empty text/plain response with no body.
			if (blockedUrls != null) {
				for (int i = 0; i < blockedUrls.length; i++) {
					if (blockedUrls[i].length() > 0 && url.contains(blockedUrls[i])) {
						return new WebResourceResponse("text/plain", "UTF-8",
								null);
					}
				}
			}

			if (localFiles == true && url.startsWith("file:///"))
			{
				url = "ds:/Storage/" + ChromeClient.m_appTitle + url.replace("file://", "");
			}

			if (url.startsWith("ds:") || url.startsWith("plugins:"))
			{
				try {
					url = url.split("\\?")[0];
					url = url.replace("//", "/");
					url = url.replace("%20", " "); // deal with space in paths
					url = url.replace("ds:", "");
					url = url.replace("plugins:", "/Plugins");
					// When the only slash is the leading one, it is removed so the path is
					// relative, e.g. /img.png becomes img.png, which ReadFileBytes resolves
					// against s_baseDir.
					if (url.lastIndexOf("/") == 0)
					{
						url = url.replace("/", "");
					}
					// The MIME type comes from the path and the charset is always reported as
					// UTF-8. A read failure is only logged and the request falls through to the
					// steps below.
					String mimeType = Utils.GetMimeType(url);

					byte[] data = Utils.ReadFileBytes(context, url, IOIOScript.s_baseDir);
					ByteArrayInputStream targetStream = new ByteArrayInputStream(data);
					return new WebResourceResponse(mimeType, "UTF-8", targetStream);
				}
				catch (Exception ex) {
					Log.e(TAG, "Failed to load ds: resource!", ex);
				}
			}

			// Without "nocors" the web view loads the request itself, so the steps below only run
			// with that option.
			if (noCors == false) {
				return super.shouldInterceptRequest(view, request);
			}

			try {
				// Only a GET is proxied: a request's body can't be read here, so the web view
				// sends every other method itself.
				if (!request.getMethod().equalsIgnoreCase("get")) {
					return super.shouldInterceptRequest(view, request);
				}

				// Only http and https are fetched by hand; file, data and other schemes go back to
				// the web view.
				String scheme = request.getUrl().getScheme().trim();
				if ((scheme.equalsIgnoreCase("http") || scheme
						.equalsIgnoreCase("https")) == false) {
					return super.shouldInterceptRequest(view, request);
				}

                URL urlNew = new URL(request.getUrl().toString());
                String reqUrl = urlNew.getProtocol() + "://" + urlNew.getHost();
                HttpURLConnection connection = (HttpURLConnection) urlNew.openConnection();
                Map<String, String> mapHeaders = request.getRequestHeaders();
                for (Map.Entry<String, String> entry : mapHeaders.entrySet()) {
                    if (App.log)
                        Log.d(TAG, "header out: " + entry.getKey());
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // Cookies from the shared CookieManager are added by hand because
                // HttpURLConnection does not see the web view's cookie store.
                if (CookieManager.getInstance().hasCookies()) {
                    String cookies = CookieManager.getInstance().getCookie(reqUrl);
                    if (App.log)
                        Log.d(TAG, "set cookies: " + reqUrl);
                    if (cookies != null) {
                        connection.setRequestProperty("Cookie", cookies);
                    }
                }
                // The MIME type is guessed from the URL and not from the reply's Content-Type
                // header.
                String mimeType = Utils.GetMimeType(url);
                // Reading the header fields opens the connection and sends the request. A header
                // with several values is joined with ";" into one entry.
                Map<String, List<String>> headers = connection.getHeaderFields();
                Map<String, String> mapRespHeaders = new HashMap<>();
                if (headers != null) {
                    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String value = TextUtils.join(";", entry.getValue());
                        if (App.log)
                            Log.d(TAG, "header in: " + key);
                        // HttpURLConnection reports the status line under a null key, which is
                        // skipped. Content-Security-Policy and X-Frame-Options are left out of the
                        // reply so the page can be framed and run scripts freely.
                        if (key != null) {
                            if (key.compareToIgnoreCase("Content-Security-Policy") == 0) {
                            } else if (key.compareToIgnoreCase("X-Frame-Options") == 0) {
                            } else {
                                mapRespHeaders.put(key, value);
                            }
                            // Each Set-Cookie value is stored separately into CookieManager so
                            // later page and proxied requests send it.
                            if (key.compareToIgnoreCase("Set-Cookie") == 0) {
                                if (App.log)
                                    Log.d(TAG, "save cookies: " + reqUrl);
                                for (String cookie : entry.getValue()) {
                                    CookieManager.getInstance().setCookie(reqUrl, cookie);
                                }
                            }
                        }
                    }
                }

				// An error reply's body is read from the error stream, and WebResourceResponse
				// refuses an empty reason phrase.
				int responseCode = connection.getResponseCode();
				// For example, a 404 with an empty message is returned with the reason phrase
				// "404".
				String reasonPhrase = connection.getResponseMessage();
				if (TextUtils.isEmpty(reasonPhrase)) {
					reasonPhrase = String.valueOf(responseCode);
				}
				return new WebResourceResponse(mimeType, "UTF-8",
						responseCode,
						reasonPhrase,
						mapRespHeaders,
						responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream());
			} catch (Exception ex) {
				Log.e(TAG, "Failed to replace headers!", ex);
				return super.shouldInterceptRequest(view, request);
			}
		}

		/**
		 * Checks are made in order: an onUrl handler takes every navigation and cancels it; a
		 * full-string regex match of redirectPattern (String.matches) loads redirectTarget
		 * instead; otherwise the rules below apply. An empty redirectPattern disables the second
		 * step.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (onURlHandler != null)
			{
				m_activity.FireEvent(m_id, onURlHandler,
						"\\\"" + url + "\\\"");
				return true;
			}
			else if (redirectPattern.length() > 0 && url.matches(redirectPattern)) {
				view.loadUrl(redirectTarget);
				return true;
			} else {

				// A navigation before the current page has finished counts as a redirect, so the
				// next onPageFinished is skipped.
				if (pageFinished == false) {
					if (App.log)
						Log.d(TAG, "redirect");
					redirectPending = true;
				}

				// While a load started by LoadUrl, LoadHtml or Reload is pending (until progress
				// reaches 100), links always stay in this view, even with "usebrowser" or a
				// matching useBrowserPattern.
				if (pendingLoad == false) {
					if (useBrowser == true
							|| (useBrowserPattern != null && url
									.matches(useBrowserPattern))) {
						pageFinished = false;
						try {
							// http and https URLs open in an external app through ACTION_VIEW; any
							// other scheme goes to m_if.OpenFile. Failures are ignored and the
							// navigation is still cancelled.
							if (url.startsWith("http")) {
								Intent viewIntent = new Intent(
										"android.intent.action.VIEW", Uri.parse(url));
								view.getContext().startActivity(viewIntent);
							} else {
								m_activity.m_chromeClient.m_if.OpenFile(url, null, null, true);
							}
						} catch (Exception ex) {
						}
						return true;
					} else {
						// Returning false lets the web view load the URL itself.
						pageFinished = false;
						return false;
					}
				} else {
					pageFinished = false;
					return false;
				}
			}
		}

	}

	/**
	 * context must be the IOIOScript activity because it is cast to one. The order matters: the
	 * settings are captured before SetOptions uses them, and the chrome client exists before
	 * SetOnProgress can be called.
	 */
	public WebViewIF(Context context, String options, int scale) {
		super(context);

		this.context = context;
		// A context that is not an IOIOScript throws ClassCastException here.
		this.m_activity = (IOIOScript) context;

		// Options are lowercased once here, so every later contains() check uses lowercase names.
		options = options.toLowerCase(Locale.ROOT);
		this.options = options;
		IOIOScript.Post_SetLayoutParams(this, options);

		// JavaScript, storage and file access are set here for every instance, including file URLs
		// reading other origins; SetOptions then applies the zoom, viewport and behaviour flags.
		WebSettings webSettings = settings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		// SetOptions runs before setInitialScale and the layer and cache steps, which read the
		// same options string.
		SetOptions(options);

		setInitialScale(scale);

		if (options.contains("noaccel") == false) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Without "persist" each new view starts with empty history, form data and cache (disk
		// files included).
		if (options.contains("persist") == false) {
			clearHistory();
			clearFormData();
			clearCache(true);
		}

		// The chrome client gets its parent before it is registered, because its callbacks read
		// m_parent.
		m_chromeClient = new UserWebChromeClient();
		m_chromeClient.m_parent = this;
		setWebChromeClient(m_chromeClient);
		setWebViewClient(new UserWebViewClient());
		
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		if (options.indexOf("nolongtouch") > -1) {
			setLongClickable(false);
			setOnLongClickListener(new LongClickBlocker());
		}

		// Page script can reach the WebViewBridge object under the name _wv_bridge.
		addJavascriptInterface(new WebViewBridge(this), "_wv_bridge");

		setDownloadListener(new WebViewDownloadListener(this, 1));

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// CookieManager is a process-wide singleton, so accepting file-scheme cookies and
		// "clearcookies" affect every web view in the app.
		CookieManager.setAcceptFileSchemeCookies(true);

		CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

		if (options.contains("clearcookies"))
		{
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}

		// onTouchEvent later reads a GestureDetector through alertFunction's delegate chain when
		// padScrollMode is on.
		alertFunction = new AlertFunction(context, new TouchGestureListener(this), 0x1d);
	}

	/**
	 * Prints the given web view through the system PrintManager with default PrintAttributes and
	 * the job name "My Document". Every class and method is found by reflection, so a missing API
	 * shows up as one of the declared checked exceptions.
	 */
	public static void Print(Activity m_activity, WebView wv)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {

		// PRINT_SERVICE is read as a static field of Context; get(null) works because the field is
		// static.
		Object printManager = m_activity.getSystemService((String) Context.class
				.getDeclaredField("PRINT_SERVICE").get(null));
		Class cl_PrintDocumentAdapter = Class
				.forName("android.print.PrintDocumentAdapter");
		Object pda = wv.getClass()
				.getMethod("createPrintDocumentAdapter").invoke(wv);
		Class cl_PrintAttributesBuilder = Class
				.forName("android.print.PrintAttributes$Builder");
		Object pab = cl_PrintAttributesBuilder.getConstructor()
				.newInstance();
		Object printAttributes = pab.getClass()
				.getMethod("build").invoke(pab);
		// print is looked up by exact parameter types, including the runtime class of the built
		// attributes.
		printManager
				.getClass()
				.getMethod("print",
						String.class,
						cl_PrintDocumentAdapter,
						printAttributes.getClass())
				.invoke(printManager, "My Document", pda, printAttributes);

	}

	/**
	 * Id given to FireEvent and FireControlEvent so the activity can tell which view an event came
	 * from.
	 */
	public String m_id;
	@Override
	public void SetId(String id) {
		m_id = id;
	}
	public void SetName(String name) {
		m_name = name;
	}
	/**
	 * Set at progress 100 and cleared by every load method, Back and Forward; onProgressChanged
	 * stops sending events once it is set unless allProgressFlag is on.
	 */
	public boolean progressComplete = false;
	public String m_sOnContextMenu;

	public void SetOnContextMenu(String onContextMenu) {

		m_sOnContextMenu = onContextMenu;
	}

	public void SetOnProgress(String onProgress) {
		m_chromeClient.m_onProgress = onProgress;
	}

	public static String TAG = "Nxt";

	/**
	 * Both are assigned once in the constructor; SetOptions and the other setters change the
	 * settings object in place.
	 */
	public final UserWebChromeClient m_chromeClient;
	public final WebSettings settings;

	public IOIOScript m_activity;

	public boolean allowRemote = false;
	
	public final Context context;
	public String errorPage;
	public String homeUrl = "";
	public String redirectPattern = "";
	public String redirectTarget = "";
	public String injectScript = null;
	public String userName;
	public String password;
	public String options;
	public boolean noApp = false;

	public boolean useBasicInput = false;
	public InputConnection inputConnection;
	public volatile boolean padScrollMode = false;
	public boolean gameView = false;

	public boolean noActionBar = false;
	public boolean useBrowser = false;
	public boolean noCors = false;
	public String useBrowserPattern;

	public boolean allowPermissions = true;
	public boolean allowGeolocation = true;
	public final AlertFunction alertFunction;
	public boolean redirectPending = false; // set while a redirect happens before the page finished loading
	/**
	 * Set by LoadUrl, LoadHtml and Reload, and cleared when progress reaches 100; while it is set,
	 * shouldOverrideUrlLoading keeps links inside the view.
	 */
	public boolean pendingLoad = false;

	/**
	 * Set in onPageFinished when no redirect is pending; gameView touch calls are only sent while
	 * it is true.
	 */
	public boolean pageFinished = false;

	/**
	 * Back and Forward clear the load flags but leave pendingLoad unset, so links on the new page
	 * may still open in the browser.
	 */
	public void Back() {
		redirectPending = false;
		loadFailed = false;
		pageFinished = false;
		progressComplete = false;
		goBack();
	}

	public boolean CanGoBack() {
		return canGoBack();
	}

	public boolean CanGoForward() {
		return canGoForward();
	}

	/**
	 * Draws the view's current content into a bitmap the size of the view and writes it to path as
	 * JPEG at quality 95; a view with zero width or height makes createBitmap throw.
	 */
	public void Capture(String path) throws IOException {
		if (App.log)
			Log.d(TAG, "Saving jpeg: " + path);
		Bitmap b = Bitmap
				.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(b);
		draw(c);
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
	}

	/**
	 * Removes the cookies of the whole app, not just this view, and flushes so the removal is
	 * written to storage.
	 */
	public void ClearCookies() {
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
	}

	public void ClearHistory() {
		clearHistory();
	}

	/**
	 * Turns on wide viewport, overview loading and pinch zoom together. The on-screen zoom buttons
	 * are shown only when zoom is off, so in desktop mode zoom is by pinch alone.
	 */
	public void DesktopMode(boolean desktopMode) {
		WebSettings ws = settings;

		{
			ws.setLoadWithOverviewMode(desktopMode);
			ws.setUseWideViewPort(desktopMode);

			ws.setSupportZoom(desktopMode);
			ws.setBuiltInZoomControls(desktopMode);
			ws.setDisplayZoomControls(!desktopMode);
		}
	}

	/**
	 * Result slot for Exec; it is cleared before each run and read after the latch opens.
	 */
	public String execResult;

	/**
	 * "sync" blocks the caller through Exec and returns the result; any other value evaluates
	 * asynchronously with a JsResultCallback that is given async, and returns "" at once.
	 */
	public String Execute(final String js, String async)	throws InterruptedException {
		
		if (async != null && async.equals("sync")) {
			return Exec(js);
		} else {
			evaluateJavascript(js, new JsResultCallback(0, this, async));
			return "";
		}
	}
	
	/**
	 * Posts the script to the view's UI thread and waits for the latch. It must not be called on
	 * the UI thread, since the posted task could not run while that thread waits.
	 */
	public String Exec(String js) throws InterruptedException {

		execResult = null;

		final CountDownLatch latch = new CountDownLatch(1);
		// Only one Exec should run at a time, as every call shares execResult.
		post(new ScriptExecTask(this, js, latch, 8));

		latch.await();
		return execResult;
	}

	/**
	 * Sends url, Base64 text, Base64 image URL (or null) and xy to the context-menu handler. Plain
	 * quotes are used here, unlike the backslash-escaped ones sent through FireEvent; for text
	 * "hi" with no image, the arguments are "u",atob2("aGk="),null,"xy".
	 */
	public void FireOnContextMenu(String url, String text, String img,
			String xy) {
		if (img != null) {
			byte[] textData = Base64.encode(text.getBytes(), Base64.NO_WRAP);
			String base64Text = new String(textData);
			byte[] imgData = Base64.encode(img.getBytes(),
					Base64.NO_WRAP);
			String base64Img = new String(imgData);
			m_activity.FireControlEvent(m_id, m_sOnContextMenu, "\"" + url + "\",atob2(\"" + base64Text+ "\"),atob2(\"" + base64Img + "\"),\""+ xy+"\"", 0);
		} else {
			byte[] textData = Base64.encode(text.getBytes(), Base64.NO_WRAP);
			String base64Text = new String(textData);
			m_activity.FireControlEvent(m_id, m_sOnContextMenu, "\"" + url + "\",atob2(\"" + base64Text+ "\"),null,\""+ xy+"\"", 0);
		}
	}

	public void Forward() {
		redirectPending = false;
		loadFailed = false;
		pageFinished = false;
		progressComplete = false;
		goForward();
	}

	public String GetHomeUrl() {
		return homeUrl;
	}

	public String GetTitle() {
		return getTitle();
	}

	public String GetUrl() {
		return getUrl();
	}

	/**
	 * loadFailed is set by onReceivedError and cleared by each load method, Back and Forward.
	 */
	public boolean LoadFailed() {
		return loadFailed;
	}

	public boolean loadFailed = false;

	public void LoadHtml(String html, String baseURL, String options) {

		options = options.toLowerCase(Locale.ROOT);
		baseURL = Utils.MapPaths(baseURL, IOIOScript.s_baseDir);

		// The flags are reset before loading so that progress, redirect and finish tracking starts
		// fresh for this page.
		if (baseURL.indexOf("file:") == -1 && baseURL.indexOf("http:") == -1
				&& baseURL.indexOf("https:") == -1)
			baseURL = "file://" + baseURL;

		pendingLoad = true;
		redirectPending = false;
		loadFailed = false;
		pageFinished = false;
		progressComplete = false;

		loadDataWithBaseURL(baseURL, html, "text/html", "UTF-8", null);
	}

	/**
	 * homeUrl keeps the URL as passed in, before path mapping. The "decrypt" path only runs for a
	 * user APK or premium build; in all other cases the option is ignored and the URL is loaded
	 * normally.
	 */
	public void LoadUrl(String url, String options) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		options = options.toLowerCase(Locale.ROOT);
		String baseDir = IOIOScript.s_baseDir;

		homeUrl = url;

		if (options.contains("decrypt") && (ChromeClient.s_isUserAPK || ChromeClient.s_premium)) {
			String fileName = url.replace("file://", "");
			String html = Utils.ReadFile(context.getAssets(), fileName,
					null, baseDir);

			CryptoIF crypto = new CryptoIF(context, null, "");
			String fp = JavaScriptInterface.s_this.GetFP(fileName);
			html = crypto.Decrypt(html, fp);

			LoadHtml(html, "", "");
		} else {

			url = Utils.MapPaths(url, baseDir);

			if (url.indexOf("file:") == -1 && url.indexOf("http:") == -1
					&& url.indexOf("https:") == -1)
				url = "file://" + url;

			pendingLoad = true;
			redirectPending = false;
			loadFailed = false;
			pageFinished = false;
			progressComplete = false;

			// The load runs later from the view's message queue; the flags above are already reset
			// before any callback for it can arrive.
			post(new EventRunnable(20, this, url, false));
		}
	}


	public String lastRequestUrl;

	public String onTouchHandler;

	public boolean localFiles = false;

	public boolean showProgress = false;

	/**
	 * true pauses and false resumes the web view. The "nopause" option makes this do nothing, so
	 * the page keeps running while the activity is paused.
	 */
	public void PauseResume(boolean pauseResume) {

		if (pauseResumeEnabled == false)
			return;
		
		if (App.log)
			Log.d(TAG, "Webview: PauseResume - " + pauseResume);

		if (pauseResume == true) {
			onPause();
		} else {
			onResume();
		}
	}

	/**
	 * Resets the load flags like LoadUrl and, without "persist", clears history, form data and
	 * cache before reloading.
	 */
	public void Reload() {
		{
			pendingLoad = true;
			redirectPending = false;
			loadFailed = false;
			pageFinished = false;
			progressComplete = false;
			if (options.contains("persist") == false) {
				clearHistory();
				clearFormData();
				clearCache(true);
			}
			reload();
		}
	}

	/**
	 * Substrings from SetBlockedUrls; shouldInterceptRequest blocks any URL containing one of
	 * them.
	 */
	public String[] blockedUrls;

	/**
	 * The -1 limit keeps empty entries, so "ads,,track" gives ["ads","","track"]; the empty middle
	 * entry is skipped by the length check in shouldInterceptRequest.
	 */
	public void SetBlockedUrls(String blockedUrls) {
		this.blockedUrls = blockedUrls.split(",", -1);
	}

	/**
	 * The menu strings are stored on the activity, which shares them among all views, and this
	 * view is registered for its context menu.
	 */
	public void SetContextMenus(String webViewContextMenusLinks,
			String webViewContextMenusImages) {
		// Override context menu - e.g. save image etc.
		m_activity.m_webViewContextMenusLinks = webViewContextMenusLinks;
		m_activity.m_webViewContextMenusImages = webViewContextMenusImages;

		m_activity.registerForContextMenu(this);
	}

	public void SetErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

	public String onBlobHandler;

	public String onConsoleHandler;

	public String onErrorHandler;

	public String onURlHandler;

	public String m_name;

	public String onRequestHandler;

	public void SetInject(String injectScript) {
		this.injectScript = injectScript;
	}

	public void SetOnBlob(String onBlobFnName) {
		onBlobHandler = onBlobFnName;
	}

	public void SetOnConsole(String onConsoleFnName) {
		onConsoleHandler = onConsoleFnName;
	}

	public void SetOnError(String onErrorFnName) {
		onErrorHandler = onErrorFnName;
	}

	public void SetOnRequest(String onRequestFnName) {
		onRequestHandler = onRequestFnName;
	}

	public void SetOnTouch(String onTouchFnName) {
		onTouchHandler = onTouchFnName;
	}

	public void SetOnUrl(String onURlFnName) {
		onURlHandler = onURlFnName;
	}

	public boolean pauseResumeEnabled = true;

	/**
	 * Recomputes every flag from the whole string, so a flag missing from a later call goes back
	 * to its default, except gameView, which is never cleared. Checks are substring tests:
	 * "desktop" also enables zoom, and "allprogress" also contains "progress", so it turns on
	 * showProgress too.
	 */
	public void SetOptions(String options) {

		this.options = options = options.toLowerCase(Locale.ROOT);
		boolean allowZoom;
		if (options.contains("allowzoom") || options.contains("desktop"))
			allowZoom = true;
		else
			allowZoom = false;
		WebSettings ws = settings;
		ws.setSupportZoom(allowZoom);
		ws.setBuiltInZoomControls(allowZoom);
		ws.setDisplayZoomControls(!allowZoom);

		pauseResumeEnabled = !options.contains("nopause");

		{
			ws.setLoadWithOverviewMode((options.contains("autozoom")));
			ws.setUseWideViewPort((options.contains("wide")));
		}

		{
			ws.setLoadWithOverviewMode((options.contains("overview") || options
					.contains("desktop")));
			ws.setUseWideViewPort((options.contains("overview") || options
					.contains("desktop")));
		}

		if (options.contains("fast"))
			ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		else
			ws.setRenderPriority(WebSettings.RenderPriority.NORMAL);
	
		useBasicInput = options.contains("usebasicinput");

		showProgress = options.indexOf("progress") > -1;
		noApp = options.contains("noapp");
		useBrowser = options.contains("usebrowser");
		noCors = options.contains("nocors");
		allowGeolocation = !options.contains("nolocate");
		allowPermissions = !options.contains("nocapture");

		// gameview replaces the whole user agent and routes touches to gfx._HandleTouch in
		// onTouchEvent.
		if (options.contains("gameview")) {
			gameView = true;
			SetUserAgent("Android,DsGameView", "");
		}

		noActionBar = options.contains("noactionbar");
		allProgressFlag = options.contains("allprogress");
		localFiles = options.contains("local");

		setScrollbarFadingEnabled(options.contains("scrollfade"));
		setVerticalScrollBarEnabled(!options.contains("noscrollbar"));
		setHorizontalScrollBarEnabled(!options.contains("noscrollbar"));

		// Read by onJsPrompt, which raises the activity's m_allowRemote for the length of one
		// prompt call.
		if (options.indexOf("allowremote") > -1)
			allowRemote = true;
		else
			allowRemote = false;
	}

	public void SetRedirect(String pattern, String url) {
		redirectPattern = pattern;
		redirectTarget = url;
	}

	/**
	 * Takes a fraction: 1.5 gives a text zoom of 150 percent.
	 */
	public void SetTextZoom(float pc) {
		settings.setTextZoom((int) (pc * 100));
	}

	/**
	 * padscroll sends touches to the GestureDetector first in onTouchEvent; any other value turns
	 * this off.
	 */
	public void SetTouchMode(String touchMode) {
		if (touchMode.toLowerCase().contains("padscroll")) {
			padScrollMode = true;
		} else {
			padScrollMode = false;
		}
	}

	public void SetUseBrowser(String pattern) {
		useBrowserPattern = pattern;
	}

	/**
	 * With "add" the text is appended to the current user agent after a space; otherwise it
	 * replaces the user agent.
	 */
	public void SetUserAgent(String userAgent, String options) {

		boolean add = options.toLowerCase(Locale.ROOT).contains("add");
		{
			settings.setUserAgentString((add) ? settings
					.getUserAgentString() + " " + userAgent : userAgent);
		}

	}

	public void SetUserCreds(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void SetZoom(float factor) {
		zoomBy(factor);
	}

	/**
	 * Sends a key down, waits timeout milliseconds on the calling thread, then sends a key up. The
	 * thread blocks in Thread.sleep for that time.
	 */
	public void SimulateKey(String keyteCode, final String options, int timeout)	throws InterruptedException {

		if (App.log)
			Log.d(TAG, "SimKey: keyName=" + keyteCode);

		String optionSu = options.toUpperCase(Locale.ROOT);

		int controlKeys = 0;

		// Each matching option replaces controlKeys, so when several are given only the last one
		// matched in this order takes effect.
		if (optionSu.contains("SHIFT_ON"))
			controlKeys = KeyEvent.META_SHIFT_ON;

		if (optionSu.contains("SHIFT_LEFT_ON"))
			controlKeys = KeyEvent.META_SHIFT_LEFT_ON;

		if (optionSu.contains("SHIFT_RIGHT_ON"))
			controlKeys = KeyEvent.META_SHIFT_RIGHT_ON;

		if (optionSu.contains("CTRL_ON"))
			controlKeys = KeyEvent.META_CTRL_ON;

		if (optionSu.contains("CTRL_LEFT_ON"))
			controlKeys = KeyEvent.META_CTRL_LEFT_ON;

		if (optionSu.contains("CTRL_RIGHT_ON"))
			controlKeys = KeyEvent.META_CTRL_RIGHT_ON;

		if (optionSu.contains("ALT_ON"))
			controlKeys = KeyEvent.META_ALT_ON;

		if (optionSu.contains("ALT_LEFT_ON"))
			controlKeys = KeyEvent.META_ALT_LEFT_ON;

		if (optionSu.contains("ALT_RIGHT_ON"))
			controlKeys = KeyEvent.META_ALT_RIGHT_ON;

		if (optionSu.contains("FUNCTION_ON"))
			controlKeys = KeyEvent.META_FUNCTION_ON;

		if (optionSu.contains("CAPS_LOCK_ON"))
			controlKeys = KeyEvent.META_CAPS_LOCK_ON;

		if (optionSu.contains("NUM_LOCK_ON"))
			controlKeys = KeyEvent.META_NUM_LOCK_ON;

		if (optionSu.contains("SCROLL_LOCK_ON"))
			controlKeys = KeyEvent.META_SCROLL_LOCK_ON;

		if (optionSu.contains("SYM_ON"))
			controlKeys = KeyEvent.META_SYM_ON;

		// keyteCode "enter" becomes KEYCODE_ENTER. An unknown name gives KEYCODE_UNKNOWN (0),
		// which dispatchKeyEvent swallows.
		String keyName = "KEYCODE_" + keyteCode.toUpperCase(Locale.ROOT);
		// Any negative timeout becomes 100 ms; 0 sends the down and up events with no wait.
		if (timeout < 0)
			timeout = 100;

		int keyCode = KeyEvent.keyCodeFromString(keyName);

		// In basic-input mode the events go to inputConnection, which is only set by
		// onCreateInputConnection, so an input method must already have connected.
		if (useBasicInput) {
			inputConnection.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, controlKeys));
			Thread.sleep(timeout);
			inputConnection.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, controlKeys));
		} else {
			BaseInputConnection ic = new BaseInputConnection(this, true);
			ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, controlKeys));
			Thread.sleep(timeout);
			ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, controlKeys));
		}

	}

	public void Stop() {
		stopLoading();
	}

	/**
	 * With "noactionbar" both startActionMode overloads return a DummyActionMode, so the
	 * text-selection toolbar never appears.
	 */
	public ActionMode dummyActionMode() {
		return new DummyActionMode();
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		if (noActionBar) {
			return dummyActionMode();
		} else {
			return super.startActionMode(callback, type);
		}
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		if (noActionBar) {
			return dummyActionMode();
		} else {
			return super.startActionMode(callback);
		}
	}

	/**
	 * Input wrapper that logs committed and composing text and turns a single-character delete
	 * into real DEL key events.
	 */
	public class MyInputWrapper extends InputConnectionWrapper {

		public MyInputWrapper(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {

			if (App.log)
				Log.d(TAG, "commitText:" + text);

			return super.commitText(text, newCursorPosition);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {

			if (App.log)
				Log.d(TAG, "deleteSurroundingText");

			// A delete of one character before the cursor is sent as a DEL key down and up. The &&
			// means the up is only sent if the down was accepted, and true is returned only if
			// both were.
			if (beforeLength == 1 && afterLength == 0) {
				if (App.log)
					Log.d(TAG, "Forcing backspace key");
				return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
					&& super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}

			return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public boolean setComposingText(CharSequence text, int newCursorPosition) {

			if (App.log)
				Log.d(TAG, "setComposingText:" + text);

			return super.setComposingText(text, newCursorPosition);
		}

	}

	/**
	 * "usebasicinput" gives a plain BaseInputConnection in place of the web view's own connection.
	 * The result is kept for SimulateKey either way.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		if (useBasicInput) {
			inputConnection = new BaseInputConnection(WebViewIF.this, false);
		} else {
			inputConnection = super.onCreateInputConnection(outAttrs);
		}
		return inputConnection;
	}

	/**
	 * With s_isVim set, DPAD_CENTER is sent on as ENTER with the same action.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (App.log)
			Log.d(TAG, "dispatchKeyEvent: getKeyCode=" + event.getKeyCode());
		if (App.log)
			Log.d(TAG, "dispatchKeyEvent: getUnicodeChar=" + (char)event.getUnicodeChar());

		if (ChromeClient.s_isVim) {
			if (App.log)
				Log.d(TAG, "translating Vim key");
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				KeyEvent newEvent = new KeyEvent(event.getAction(),
						KeyEvent.KEYCODE_ENTER);
				return super.dispatchKeyEvent(newEvent);
			}
		}

		// Swallow key events with an unknown key code
		if (event.getKeyCode() == 0)
			return true;
		// All other keys go to the web view unchanged.
		boolean res = super.dispatchKeyEvent(event);

		if (event.getAction() == KeyEvent.ACTION_UP) {
			event.getKeyCode();
		}
		return res;

	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * touchEnabled is final and true, so the first touch check only depends on visibility.
	 */
	public final boolean touchEnabled = true;
	public boolean allProgressFlag;

	/**
	 * The onTouch handler and gameView only get data here and do not consume the event: it still
	 * reaches the pad-scroll detector and then the web view.
	 */
	@Override
	public synchronized boolean onTouchEvent(final MotionEvent event) {

		// Touches on an invisible or gone view are refused before any handler sees them.
		if (touchEnabled == false || getVisibility() == INVISIBLE
				|| getVisibility() == GONE) {
			return false;
		}

		if (gameView == true || onTouchHandler != null) {
			String action = "";
			// getAction() includes the pointer index bits, so only Down, Move and Up of the first
			// pointer name an action; other actions leave it empty and send nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				action = "Down";
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				action = "Move";
				break;
			}
			case MotionEvent.ACTION_UP: {
				action = "Up";
				break;
			}
			}

				// touch positions of the first three pointers, relative to the view size
				float avby = MotionEventHelper.getX(event, 0) / getWidth();
				// Positions are fractions of the view size: a touch at x 540 in a 1080-pixel-wide
				// view gives 0.5.
				float avcy = MotionEventHelper.getY(event, 0) / getHeight();

				float avbx = MotionEventHelper.getX(event, 1) / getWidth();
				float avcx = MotionEventHelper.getY(event, 1) / getHeight();

				float avbz = MotionEventHelper.getX(event, 2) / getWidth();
				float avcz = MotionEventHelper.getY(event, 2) / getHeight();

				int count = MotionEventHelper.getPointerCount(event);
				String source = onTouchHandler==null?null:onTouchHandler;
				// Only Down, Move and Up produce any handler or gameView call.
				if (action.length() > 0)
				{
					if (source != null) {
						// X and Y repeat the first pointer's position; the x and y arrays always
						// hold three entries, whatever count is.
						source = "{source:_map[\\\"" + m_id + "\\\"],action:\\\"" + action + "\\\",count:" + count + ",X:" + avby + ",Y:" + avcy +
								",x:[" + avby + "," + avbx + "," + avbz + "],"
								+ "y:[" + avcy + "," + avcx + "," + avcz + "]}";

						m_activity.FireEvent(m_id,
								onTouchHandler, source);
					}

					try {
						// gameView touches are only sent once a page has finished loading. Only as
						// many pointers as count are passed, e.g. one finger at (0.5, 0.25) gives
						// gfx._HandleTouch('Down',[0.5],[0.25]).
						if (gameView == true && pageFinished)
						{
							String method = "gfx._HandleTouch('" + action + "',";

							if (count == 1)
								method += "[" + avby + "],[" + avcy + "]";
							else if (count == 2)
								method += "[" + avby + "," + avbx + "],[" + avcy + "," + avcx + "]";
							else if (count >= 3)
								method += "[" + avby + "," + avbx + "," + avbz + "],[" + avcy + "," + avcx + "," + avcz + "]";
							else
								method += "[],[]";
							method += ")";

							// Evaluated asynchronously; any exception is ignored so a script
							// failure can't stop touch handling.
							Execute(method, null);
						}
					} catch (Exception js) {
					}
				}
		}

		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && event.getButtonState() == 0
				&& event.getActionMasked() != MotionEvent.ACTION_DOWN
				&& event.getActionMasked() != MotionEvent.ACTION_MOVE) {
			event.getActionMasked();
		}

		boolean handled = false;
		if (padScrollMode) {
			// In pad-scroll mode the GestureDetector inside alertFunction gets the event first; if
			// it handles it, the web view never sees it.
			handled = ((GestureDetector) ((AlertFunction) alertFunction.delegate).delegate)
					.onTouchEvent(event);
			if (handled) {
				return true;
			}
		}

		// Everything not taken by the gesture detector goes to the web view's own touch handling.
		return super.onTouchEvent(event);
	}
}
