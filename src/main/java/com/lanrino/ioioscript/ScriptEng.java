/*
 * Runs scripts inside a WebView. The constructor enables JavaScript and file access and attaches a
 * ChromeClient and ScriptWebViewClient. Start records version and storage settings in static
 * fields of IOIOScript and ChromeClient, then loads a generated HTML page that pulls in the
 * bundled library scripts and the app's own script and calls OnCreate on load. Execute runs
 * further JavaScript as javascript: URLs, and Exit forwards to m_if of the ChromeClient.
 */
package com.lanrino.ioioscript;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import unnamed.ScriptWebViewClient;

public class ScriptEng extends WebView {
  public static String TAG = "Nxt";
  public static ScriptEng s_engine;

  public final Context context;
  public ChromeClient m_webChrome;

  public String m_prefsId = "Script";

  //---------------------------
  @SuppressLint("SetJavaScriptEnabled")
  public ScriptEng(Context ctx, String baseDir) {
    super(ctx);
    // The context is kept in a static field of ChromeClient, so it sees the context of the most
    // recently created engine.
    ChromeClient.s_ctx = ctx;
    context = ctx;

    String lower = baseDir.toLowerCase();

    WebSettings ws = getSettings();
    ws.setJavaScriptEnabled(true);
    ws.setGeolocationEnabled(true);
    ws.setDatabaseEnabled(true);
    ws.setAllowFileAccess(true);
    ws.setAllowContentAccess(true);
    ws.setAllowFileAccessFromFileURLs(true);
    ws.setAllowUniversalAccessFromFileURLs(true);

    m_webChrome = new ChromeClient();
    // The context is cast to Service, so this needs a Service context; if Init returns true the
    // constructor returns early and neither the chrome client nor the web client is attached.
    if (m_webChrome.Init(ctx, null, (Service) ctx, this))
      return;
    setWebChromeClient(m_webChrome);
    setWebViewClient(new ScriptWebViewClient());
  }

  //---------------------------
  public void Execute(String f) {
    try {
      // Any text is run as a javascript: URL; exceptions are logged and not passed to the caller.
      loadUrl("javascript:" + f);
    } catch(Exception ex) {
      Log.e(TAG, "Execute failed!", ex);
    }
  }

  //---------------------------
  public void Exit(boolean prompt) {
    m_webChrome.m_if.Exit(prompt);
  }

  //---------------------------
  // Bootstrap
  public void Start(String baseDir) {
    if (App.log)
      Log.d(TAG, "ScriptEng: " + baseDir);

    IOIOScript.m_appName = Utils.GetAppLabel(context);
    if (App.log)
      Log.d(TAG, "App name = " + IOIOScript.m_appName);

    // The stored version defaults to 0, so a first run always counts as new; the current version
    // is then saved, so a later start counts as new only if m_version has risen.
    float version = Utils.LoadNumber(context, "Version", 0f, IOIOScript.m_appName + ".Sys");
    ChromeClient.m_newVersion = version < ChromeClient.m_version;
    if (App.log)
      Log.d(TAG, "New Version = " + ChromeClient.m_newVersion);
    Utils.SaveNumber(context, "Version", ChromeClient.m_version, IOIOScript.m_appName + ".Sys");

    // Clearing the cache, disk files included, makes the scripts load fresh and not from earlier
    // cached copies.
    clearCache(true);

    m_webChrome.m_if.m_debug = true;
    m_webChrome.m_if.m_remoteDebug = true;

    ChromeClient.s_noSDCardAccess = Utils.ToBool(Utils.LoadText(context, "_Scoped", "", "spremote"));
    if (App.log)
      Log.d(TAG, "Scoped Storage = " + ChromeClient.s_noSDCardAccess);

    // Plugins are extracted from the assets only on a new version, so an unchanged install keeps
    // the plugins already extracted.
    if (ChromeClient.m_newVersion) {
      // Extract plugins from assets folder
      File plugDir = context.getDir("Plugins", Context.MODE_PRIVATE);
      String sDst = plugDir.getAbsolutePath();
      Utils.ExtractAssets(context.getAssets(), "plugins", sDst, true, false, "", "", null);
    }

    // baseDir is split at its last slash: for /assets/demo/main.js the app is main.js and the
    // directory /assets/demo/, which becomes /android_asset/demo/. replace removes every
    // occurrence of the file name in the path, not only the last one.
    String _app = baseDir.substring(baseDir.lastIndexOf("/")+1);
    String _dir = baseDir.replace(_app, "");

    IOIOScript.s_baseDir = _dir;
    IOIOScript.s_baseDir = IOIOScript.s_baseDir.replace("/assets/", "/android_asset/");

    if (App.log)
      Log.d(TAG, "Main base=" + IOIOScript.s_baseDir + " Main title=" + _app);
    // OnCreate is passed true only when the script file is main.js.
    String onCreate = "false";
    if (_app.equals("main.js"))
      onCreate = "true";

    // The library scripts come before the app script so their functions exist when the app script
    // runs.
    String html = "<script language='JavaScript' src='file:///android_asset/app.js'></script>" +
                    "<script language='JavaScript' src='file:///android_asset/ws.js'></script>" +
                    "<script language='JavaScript' src='file:///android_asset/util.js'></script>" +
                    "<script language='JavaScript' src='file:///android_asset/es6.js'></script>" +
                    "<script language='JavaScript' src='" + _app + "'></script>";

    IOIOScript.m_prefsId = _app;
    if (App.log)
      Log.d(TAG, "Prefs file = " + IOIOScript.m_prefsId);
    // Because m_debug is set to true earlier in Start, the debug argument is always true; for
    // main.js onLoad runs _Run('OnCreate(true,true)').
    String ahtml = "<body onLoad=\"_Run('OnCreate(" + onCreate + "," + (m_webChrome.m_if.m_debug ? "true" : "false") + ")')\"></body></html>";
    html += ahtml;

    // Load the generated page with a file:// base URL so relative script paths resolve
    loadDataWithBaseURL("file://" + Utils.MapPaths(IOIOScript.s_baseDir, ""), html, "text/html", "UTF-8", null);
  }

  public void SetOnProgress(String onProgress) {
  }
}
