package com.lanrino.ioioscript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lanrino.androidscriptfree.AndroidScriptFree;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The tests' stand-in for the page's JavaScript engine: starts the app as Android would and hands
 * the script's calls to the bridge (ChromeClient.onJsPrompt) as the page does; the events the app
 * sends back are read from the web view and answered as the engine would answer them.
 */
public class ScriptHost
{
	public final IOIOScript act;
	public final ChromeClient cc;
	public final WebView web;
	public final ActivityController<? extends IOIOScript> ctrl;
	String lastJs, lastUrl;

	ScriptHost( ActivityController<? extends IOIOScript> ctrl )
	{
		this.ctrl = ctrl;
		act = ctrl.get();
		//The app asks for its permissions at start: the user grants them.
		ShadowActivity.PermissionsRequest req = shadowOf( (Activity) act ).getLastRequestedPermission();
		if( req != null ) {
			int[] granted = new int[req.requestedPermissions.length];
			shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( req.requestedPermissions );
			act.onRequestPermissionsResult( req.requestCode, req.requestedPermissions, granted );
		}
		idle();
		cc = act.m_chromeClient;
		web = act.mWebView;
	}

	/** Starts the launcher activity (the built user app). */
	public static ScriptHost start()
	{
		return new ScriptHost( Robolectric.buildActivity( AndroidScriptFree.class ).setup() );
	}

	/** Starts a child activity on a script file, as JavaScriptInterface.StartApp does. */
	public static ScriptHost start( Class<? extends IOIOScript> cls, String file, String options )
	{
		Intent i = new Intent( RuntimeEnvironment.getApplication(), cls );
		i.putExtra( "app_file", file );
		i.putExtra( "app_options", options );
		return new ScriptHost( Robolectric.buildActivity( cls, i ).setup() );
	}

	/** The page has loaded the user's script and run OnStart (what app.js's OnCreate reports). */
	public ScriptHost loaded()
	{
		app( "Loaded" );
		app( "StartDone" );
		return this;
	}

	/** An app call: app.Method(args...). */
	public String app( String method, Object... args ) { return call( "App", "App." + method, args ); }

	/** A call on an object: obj.Method(args...) as "Tag.Method\farg...". */
	public String call( String id, String tagMethod, Object... args )
	{
		StringBuilder cmd = new StringBuilder( tagMethod );
		for( Object a : args ) cmd.append( '\f' ).append( a );
		cc.onJsPrompt( web, "", id, cmd.toString(), null );
		return cc.m_result;
	}

	/** The Java object behind a script id. */
	@SuppressWarnings("unchecked")
	public <T> T obj( String id ) { return (T) ChromeClient.m_ObjMap.get( id ).obj; }

	public void idle()
	{
		for( int i = 0; i < 5; i++ ) { shadowOf( Looper.getMainLooper() ).idle(); SystemClock.sleep( 10 ); }
	}

	/**
	 * The next script the app runs in the page (an evaluateJavascript call from the event pump,
	 * or a javascript: URL), answered as the engine would; null if none comes in time.
	 */
	public String nextEvent()
	{
		ShadowWebView sw = shadowOf( web );
		for( int i = 0; i < 200; i++ )
		{
			shadowOf( Looper.getMainLooper() ).idle();
			String js = sw.getLastEvaluatedJavascript();
			if( js != null && js != lastJs ) {
				lastJs = js;
				ValueCallback<String> cb = sw.getLastEvaluatedJavascriptCallback();
				if( cb != null ) cb.onReceiveValue( "null" );
				return js;
			}
			String url = sw.getLastLoadedUrl();
			if( url != null && url != lastUrl && url.startsWith("javascript:") ) { lastUrl = url; return url; }
			SystemClock.sleep( 10 );
		}
		return null;
	}
}
