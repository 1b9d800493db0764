package com.lanrino.ioioscript;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.lanrino.droidscript.ScriptService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.CordovaHelper;
import unnamed.CordovaPlugin;
import unnamed.DebugLog;
import unnamed.Disposable;
import unnamed.JsBridge;
import unnamed.NodeEventTask;
import unnamed.ProcessWatchdog;
import unnamed.Releasable;
import unnamed.ScriptState;
import unnamed.StartupTask;
import unnamed.V8Engine;
import unnamed.V8EventTask;

public class ChromeClient extends WebChromeClient {
	
	public static String m_appTitle;
	public static float m_version;
	public static boolean s_isNewActivity = false;
	public static boolean s_isService = false;
	public static boolean s_isUserAPK = false;
	public static boolean s_isIDE = false;
	public static boolean s_isRemix = false;
	public static boolean s_isBpi = false;
	public static boolean s_isCogs = false;
	public static boolean s_isChromebook = false;
	public static boolean s_isIO = false;
	public static boolean s_premium = false;
	public static String s_premiumLevel = "-";
	public static String s_ideType = "device";
	public static boolean s_isV8 = false;
	public static boolean s_isNode = false;
	public static boolean s_isVim = false;
	public static ThemeIF s_theme = new ThemeIF( "Dark" );

	public static ChromeClient s_this = null;
	public static String s_androidOk = "OK";
	public static String s_androidCancel = "Cancel";
    
    //Log tag.
    public static String TAG = "Nxt";
	
    //Object map so we can keep track of created objects.
    public static HashMap<String,ObjInf> m_ObjMap = new HashMap<String,ObjInf>(); 

    //Title and message shown when the signature check fails.
    public static String licenseTitle;
    public static String licenseMessage;
    
	//Application label.
	public String m_appName;

	//JavaScript bridge.
	public JsBridge m_bridge;

	//Cordova support.
	public CordovaHelper m_cordova;

	//V8 engine.
	public V8Engine m_v8;
    
    //Reference to main activity.
	public IOIOScript m_activity = null;
    
    //Reference to main service.
    public ScriptService m_service = null;
    
	//Reference to application context (main activity or service).
    public Context m_ctx = null;
    
    //Reference to web view.
    public WebView m_webView = null;
    
	public String appUrl = null;
	
	public ScriptState dispatcher = null;

	//JavaScript interface.
	public JavaScriptInterface m_if = null;
	
	public boolean m_loaded2 = false;
	
	public Integer m_counter = 0;
	
	//Handler used to post delayed events.
	public final Handler m_handler = new Handler();
	public volatile boolean m_quitting = false;

	//Reacts to load state changes.
	public class LoadHandler implements LoadListener
	{
		@Override
		public void Error( LoadListener.ErrorCode code )
		{
			if( App.log ) Log.d(TAG, "Error()");
			String msg = String.format("Error: %1$s", code);
			m_activity.Post_Alert( msg, "Error" );
			m_activity.showDialog(0);
		}

		@Override
		public void Load()
		{
			if( App.log ) Log.d(TAG, "Load()");
		}

		public void ReLoad()
		{
			m_activity.showDialog(0);
		}

		@Override
		public void Unload()
		{
			if( App.log ) Log.d(TAG, "Unload()");
			m_activity.showDialog(0);
		}
	}

    //Initialize variables.
	public boolean Init (Context ctx, IOIOScript act, Object this_obj, WebView web)
	{
    	
    	//Remember this instance.
    	s_this = this;
    	
        //Save refs to objects.
		m_ctx = ctx;
		m_activity = act;
		m_webView = web;
		Service service = (Service)this_obj;

    	//Create JavaScript interface. 
        JavaScriptInterface this_if = new JavaScriptInterface();
        this_if.m_chromeClient = null;
        this_if.m_activity = null;
        this_if.m_service = null;
        this_if.m_ctx = null;
        this_if.m_toasttime = 0L;
        this_if.m_remoteDebug = false;
        this_if.m_debug = false;
        this_if.m_Handler = new Handler();
        this_if.m_jsRun = "javascript:_Run(\"";
        this_if.m_jsRun2 = "_Run(\"";
        this_if.m_jsEnd = "\")";
        this_if.m_ttsText = "";
        this_if.m_ttsDone = null;
        this_if.m_ttsStream = "";
        this_if.m_ttsLocale = "";
        this_if.m_ttsEngine = "";
        this_if.m_ringTone = null;
        this_if.m_ctx = ctx;
        this_if.m_activity = act;
        this_if.m_service = service;
        this_if.m_chromeClient = this;
        JavaScriptInterface.s_this = this_if;
    	m_if = this_if;
		
		//Get app name.
        m_appName = Utils.GetAppLabel( ctx );
    	
		//Get local translations for ok and cancel.
		s_androidOk = m_ctx.getString(android.R.string.ok);
		s_androidCancel = m_ctx.getString(android.R.string.cancel);
		
		//Get new activity flag.
		s_isNewActivity = m_activity != null ? m_activity.m_newActivity : false;

        //Get service flag.
		if( this_obj instanceof ScriptService ) {
			m_service = (ScriptService)this_obj;
			s_isService = true;
		}

		//Get user apk flag.
		if( ctx.getPackageName().indexOf("com.lanrino.androidscript") == -1 )
        	s_isUserAPK = true;
		
		//Get IDE flag.
		if( m_activity != null && !m_activity.m_newActivity && !s_isUserAPK )
			s_isIDE = true;

	    //Update app label.
		if( m_activity == null )
		{
	        //Use app name if user app.
	        if( s_isUserAPK ) m_appTitle = m_appName;
	        else m_appTitle = Utils.LoadText( m_ctx, "_CurApp", "", "spremote");
		}

		//Set Premium mode if license file present.
		if( !s_isUserAPK && Utils.FileExists( "/sdcard/DroidScript/.license.txt", IOIOScript.s_baseDir ) )
		{
			//Read license file.
			String file = Utils.ReadFile( "/sdcard/DroidScript/.license.txt", IOIOScript.s_baseDir );

			//Get first 7 hex digits of the device id.
			String imei = Utils.GetDeviceId(m_ctx);
			int a = Integer.parseInt(imei.substring(0,7),16);

			//Generate expected password.
			int b = IOIOScript.GetClock(a);

			//Check password.
			if( file.contains( Integer.toString(b) ) ) s_isCogs = true;
		}

		//Get app version.
        try
        {
        	//Get version (comma fix).
        	m_version = Utils.ToFloat(ctx.getPackageManager()
        		.getPackageInfo(ctx.getPackageName(), 0).versionName.replace(',','.') );

        	//Get signatures.
        	Signature[] sigs =  ctx.getPackageManager()
        			.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

        	//Check signature.
    		int hash = sigs[0].hashCode();
    		if( !s_isUserAPK && hash != 950538577 )
    		{
        		showAlert(licenseTitle,licenseMessage);
        		return true;
    		}
        }
        catch( Exception e ) { Log.e(TAG, "Failed to get package info " + e); }

		//Should we include debug logging.
		if( App.log ) Log.d(TAG, "Version = " + m_version);

		//Get product info.
		try
        {
        	//Get product.
        	String product = SysExec("getprop ro.build.product", "", 0, 0);
			if( App.log ) Log.d(TAG, "Product:" + product);
			if( product.contains("remix_x86") ) s_isRemix = true;
			else if( product.contains("vim") ) s_isVim = true;
			else if( product.contains("-bpi-") ) s_isBpi = true;
        }
        catch( Exception e ) { Log.e(TAG, "Failed to get product info " + e); }

		//Should we include debug logging.
		if( App.log ) DebugLog.logAppended(new StringBuilder("OS Brand:"), Build.BRAND, TAG);

		//Check if running on a Chromebook.
		s_isChromebook = ctx.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
				|| Build.MODEL.contains("Chrome") || Build.MODEL.contains("PixelBook");

		//Get IO flag.
		s_isIO = Utils.FileExists(ctx.getAssets(), "/assets/sdcard/config.json", IOIOScript.s_baseDir);
		
		//Get IDE Type (device or web)
		s_ideType = Utils.LoadText( m_ctx, "_IdeType", "device", "spremote" );
		
    	//Load subscriptions from prefs.
    	final String id = Utils.LoadText( ctx, "_Subscriptions", "", "spremote" );
    	if( !s_isCogs && !id.contains("subs_premium") ) s_premium = false;
    	else s_premium = true;
    	if( s_isCogs || id.contains("subs_premium_plus") ) s_premiumLevel = "+";

    	//Create V8 engine if using V8 or if there is no web view or host object.
    	if( s_isV8 || (web == null && this_obj == null && !s_isNode) )
    		createV8Engine();

        //Create and set JavaScript bridge.
        m_bridge = new JsBridge(this);
        if( !s_isV8 && !s_isNode ) m_webView.addJavascriptInterface(m_bridge, "_bridge");

        //Initialize Cordova. 
        m_cordova = new CordovaHelper(ctx, m_if);
        
        //Enable web cookies.
        CookieSyncManager.createInstance(ctx);
        CookieSyncManager cookieSyncMngr=CookieSyncManager.getInstance();
        cookieSyncMngr.startSync();
        CookieManager cookieMngr=CookieManager.getInstance();
        cookieMngr.setAcceptCookie(true);
		
		//Run remaining intialization in background.
		Runnable task = new StartupTask( this, 5 );
		new Thread(task).start();
		
		//Return success.
		return false;
	}
    
    //Log a console message.
    public void Log( String js )
    {
    	//Display console message.
		this.onConsoleMessage( new ConsoleMessage(js, null, -1, ConsoleMessage.MessageLevel.LOG) );
    }
    
    //Post a V8 event after a delay.
  	public void PostV8Event( String callback, int delay, boolean debug )
  	{
  		V8EventTask task = new V8EventTask( 0, this, callback, debug );
  		m_handler.postDelayed(task, delay);
  	}
  	
  	//Post a Node event after a delay.
  	public void PostNodeEvent( String callback, int delay, boolean debug )
  	{
  		NodeEventTask task = new NodeEventTask(callback, debug);
  		m_handler.postDelayed(task, delay);
  	}

	//Run user script.
	public void RunV8( String path, String file, boolean firstLoad, boolean error, boolean debug )
	{
    	try{
    	
			String script;

			//Load app script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/app.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "app.js");

			//Load v8 script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/v8.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "v8.js");

			//Load Nxt script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/nxt.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "nxt.js");

			//Load tabs script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/tabs.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "tabs.js");

			//Load ws script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/ws.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "ws.js");

			//Load bws script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/bws.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "bws.js");

			//Load util script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/util.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "util.js");

			//Load asset script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/asset.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "asset.js");
			
			//Load dlg script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/dlg.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "dlg.js");

			//Load es6 script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/es6.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "es6.js");

			//Load tween script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/Libs/Tween.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "Tween.js");

			//Load twn script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/twn.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "twn.js");

			//Load mui script (if enabled).
			if( m_activity.m_appOptions.contains("mui") )
            {
                script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/mui.js", null, IOIOScript.s_baseDir);
                m_v8.evaluate(script, "mui.js");
            }

			if( !error )
			{
				//Load user app.
				script = Utils.ReadFile( m_ctx.getAssets(), path + file, null, IOIOScript.s_baseDir);
				m_v8.evaluate(script, path+file);

				//Trigger OnCreate.
				String call = "OnCreate(" + (firstLoad ? "true":"false") + "," + (debug ? "true":"false") + ")";
				m_v8.evaluate(call, null);
			}
    	}
  		catch( Exception e2 ) { Log.e(TAG, "Error loading V8:", e2); }
  
	}

    //Execute external system command.
    public String ExtExec(String pkg, String cmd, String opt, String act)
    {
    	String name = pkg.toLowerCase(Locale.ROOT);
    	String action = act.toLowerCase(Locale.ROOT);

    	//Run command via Termux tasker plugin.
    	if( name.equals("termux") )
    	{
			//Create intent to run executable.
			Intent intent = new Intent();
			intent.setAction("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
			intent.setPackage("com.termux.tasker");
			intent.setComponent( new ComponentName("com.termux.tasker", "com.termux.tasker.FireReceiver"));
			
			//Create bundle to hold parameters.
			Bundle bundle = new Bundle();
			bundle.putString("com.termux.tasker.extra.EXECUTABLE", cmd );
			bundle.putString("com.termux.execute.arguments", opt );
			bundle.putBoolean("com.termux.tasker.extra.TERMINAL", !action.contains("hide") );
			bundle.putInt("com.termux.tasker.extra.VERSION_CODE", 1 );
			intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
			
			//Launch terminal session.
			m_ctx.sendBroadcast(intent);
    	}
    	return "";
    }
    
    public void HideProgress()
    {
    	m_if.HideProgress();
    }

    //Get a list of all object ids.
    public String ListAllObjectIds()
    {
    	StringBuilder builder = DebugLog.builder("[");
    	for( String id : m_ObjMap.keySet() )
    	{
    		if( builder.length() > 1 ) builder.append(",");
    		builder.append("'" + id + "'");
    	}
    	return builder.append("]").toString();
    }

    //Pause or resume all web views.
    public void PauseResume( boolean pause )
    {
    	try
    	{
    		if( App.log ) Log.d(TAG, "Pausing or Resuming webviews");
    		for( String id : m_ObjMap.keySet() )
    		{
    			if( m_ObjMap.get(id).obj.getClass() == WebViewIF.class )
    				((WebViewIF)m_ObjMap.get(id).obj).PauseResume(pause);
    		}
    	}
    	catch( Exception e ) { Log.e(TAG, "Failed to pause/resume webviews", e); }
    }

    //Release all created objects.
    public void ReleaseAllObjects()
    {
    	try
    	{
    		if( App.log ) Log.d(TAG, "Releasing all objects");
    		if( m_activity != null )
    		{
    			//Flush web cookies.
    			if( !s_isV8 && !s_isNode ) CookieSyncManager.getInstance().sync();
    			m_quitting = true;

    			//Pause and destroy main web view.
    			WebView webView = m_activity.mWebView;
    			if( webView != null ) webView.onPause();
    			WebView webView2 = m_activity.mWebView;
    			if( webView2 != null ) webView2.destroy();

    			//Clear shared data.
    			Utils.SaveText( m_ctx, "_SharedFiles", null, "spremote" );
    			Utils.SaveText( m_ctx, "_SharedText", null, "spremote" );

    			//Release locks.
    			PowerManager.WakeLock wakeLock = m_if.m_wakelock;
    			if( wakeLock != null ) wakeLock.release();
    			WifiManager.WifiLock wifiLock = m_if.m_wifilock;
    			if( wifiLock != null ) wifiLock.release();

    			//Shut down license checker.
    			LicenseChecker checker = m_activity.m_Checker;
    			if( checker != null ) checker.onDestroy();

    			//Shut down Cordova.
    			CordovaHelper cordova = m_cordova;
    			if( cordova != null )
    			{
    				CordovaPlugin plugin = cordova.plugin;
    				if( plugin != null ) plugin.onDestroy();
    			}
    		}

    		//Release each object and remove it from the map.
    		Iterator<String> iterator = m_ObjMap.keySet().iterator();
    		while( iterator.hasNext() )
    		{
    			String id = iterator.next();
    			Object obj = m_ObjMap.get(id).obj;
    			if( obj.getClass() == Releasable.class ) ((Releasable)m_ObjMap.get(id).obj).release();
    			if( obj.getClass() == Disposable.class ) ((Disposable)m_ObjMap.get(id).obj).dispose();
    			if( obj.getClass() == SynthIF.class ) ((SynthIF)m_ObjMap.get(id).obj).Release();
    			if( obj.getClass() == NxtCtrl.class )
    			{
    				NxtCtrl nxt = (NxtCtrl)m_ObjMap.get(id).obj;
    				if( nxt.IsConnected() ) nxt.Disconnect();
    			}
    			if( obj.getClass() == BtSerial.class )
    			{
    				BtSerial bt = (BtSerial)m_ObjMap.get(id).obj;
    				if( bt.IsConnected() ) bt.Disconnect();
    			}
    			if( obj.getClass() == LocatorIF.class ) ((LocatorIF)m_ObjMap.get(id).obj).Stop();
    			if( obj.getClass() == PluginIF.class ) ((PluginIF)m_ObjMap.get(id).obj).Release();
    			iterator.remove();
    		}
    	}
    	catch( Exception e ) { Log.e(TAG, "Failed to release objects!", e); }
    }

    //Report an error in the current app file.
    public void ReportError( String msg )
    {
    	ReportError( msg, -1, "file://" + m_activity.m_appFile );
    }

    //Report a warning to the console.
    public void ReportWarning( String msg )
    {
    	if( App.console )
    		m_if.Debug( new String[]{ DebugLog.concat("WARNING: ", msg) }, true, true, 0, true );
    }

    public void ShowProgress( String msg )
    {
    	m_if.ShowProgress( "", msg, s_theme );
    }

    //Execute a system command and return its output.
    public String SysExec( String cmd, String options, int maxLines, int timeout ) throws IOException
    {
    	String opts = options.toLowerCase(Locale.ROOT);

    	//Choose shell (or run the command directly).
    	String shell = "sh";
    	if( !opts.contains("sh") )
    	{
    		shell = "su";
    		if( !opts.contains("su") ) shell = cmd;
    	}

    	ProcessBuilder builder = new ProcessBuilder( shell.split(" ") );
    	builder.redirectErrorStream(true);
    	Process process = builder.start();

    	//Pass command to the shell.
    	if( !shell.equals(cmd) )
    	{
    		DataOutputStream stream = new DataOutputStream( process.getOutputStream() );
    		stream.writeBytes( cmd + "\n" );
    		try { if( !s_isBpi ) stream.flush(); }
    		catch( Exception e ) {}
    	}

    	//Watch process for timeout.
    	if( timeout > 0 ) new Thread( new ProcessWatchdog(timeout, process, 2) ).start();

    	//Read output.
    	if( !opts.contains("noread") )
    	{
    		StringBuilder output = new StringBuilder();
    		boolean log = opts.contains("log");
    		if( maxLines == 0 ) maxLines = Integer.MAX_VALUE;
    		BufferedReader reader = new BufferedReader( new InputStreamReader(process.getInputStream()) );
    		String line;
    		while( (line = reader.readLine()) != null && maxLines-- > 0 )
    		{
    			output.append( line.concat("\n") );
    			if( log )
    			{
    				if( !s_isIDE ) BroadcastMsg( "Debug", line.concat("\n"), false, true );
    				else
    				{
    					m_if.Debug( new String[]{ line }, false, true, 0, true );
    					JettyServer jettyServ = m_if.m_jettyServ;
    					if( jettyServ != null ) jettyServ.Debug( line.concat("\n") );
    				}
    			}
    		}
    		return output.toString();
    	}
    	return null;
    }
    
}
