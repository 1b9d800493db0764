package com.lanrino.ioioscript;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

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
	ValueCallback<String> lastCb;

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

	/** The page of an app part with no activity (the service's engine). */
	public ScriptHost( ChromeClient cc, WebView web )
	{
		ctrl = null;
		act = null;
		this.cc = cc;
		this.web = web;
	}

	/** Starts the launcher activity (the built user app). */
	public static ScriptHost start()
	{
		retirePumps();
		return new ScriptHost( Robolectric.buildActivity( AndroidScriptFree.class ).setup() );
	}

	/**
	 * Starts the launcher with its script loaded and past the OnData(true) that its start sends a
	 * moment later, so the events a test waits for come one at a time.
	 */
	public static ScriptHost started()
	{
		ScriptHost host = start().loaded();
		assertNotNull( "the start's OnData(true)", host.nextEvent( "OnData(true)" ) );
		return host;
	}

	/** Starts a child activity on a script file, as JavaScriptInterface.StartActivity does. */
	public static ScriptHost start( Class<? extends IOIOScript> cls, String file, String options )
	{
		Intent i = new Intent( RuntimeEnvironment.getApplication(), cls );
		i.putExtra( "app_file", file );
		i.putExtra( "app_options", options );
		retirePumps();
		return new ScriptHost( Robolectric.buildActivity( cls, i ).setup() );
	}

	/**
	 * The event pumps of apps started earlier in this JVM still wait on the shared queue and would
	 * take this app's events alongside its own pump: each idle one is given an event on a page
	 * nobody answers, which holds it for good, and what earlier apps left in the queue goes.
	 */
	public static void retirePumps()
	{
		WebView nobody = new WebView( RuntimeEnvironment.getApplication() );
		for( int round = 0; round < 20; round++ )
		{
			int n = 0;
			for( StackTraceElement[] st : Thread.getAllStackTraces().values() )
			{
				boolean pump = false, held = false;
				for( StackTraceElement e : st ) { pump |= e.getClassName().equals( "unnamed.TaskRunner" ); held |= e.getClassName().endsWith( "CountDownLatch" ); }
				if( pump && !held ) n++;
			}
			if( n == 0 ) break;
			for( int i = 0; i < n; i++ ) ChromeClient.s_eventQueue.add( new EventInf( "", nobody ) );
			for( int i = 0; i < 20; i++ ) { shadowOf( Looper.getMainLooper() ).idle(); pause( 10 ); }
		}
		ChromeClient.s_eventQueue.clear();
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
		for( int i = 0; i < 5; i++ ) { shadowOf( Looper.getMainLooper() ).idle(); pause( 10 ); }
	}

	//Real time for the app's threads (SystemClock.sleep only moves Robolectric's clock).
	static void pause( long ms )
	{
		try { Thread.sleep( ms ); } catch( InterruptedException e ) { throw new RuntimeException( e ); }
	}

	/** Waits up to ms of real time for the app's threads to make cond hold; whether it holds. */
	static boolean waitFor( long ms, BooleanSupplier cond )
	{
		for( long end = System.currentTimeMillis() + ms; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) pause( 10 );
		return cond.getAsBoolean();
	}

	/**
	 * The next script the app runs in the page (the event pump's evaluateJavascript), answered as
	 * the engine would; null if none comes in time. Told apart by the callback, as one event text
	 * may come twice.
	 */
	public String nextEvent()
	{
		for( int i = 0; i < 300; i++ )
		{
			String js = take();
			if( js != null ) return js;
		}
		return null;
	}

	/**
	 * The next script the app runs in the page that contains part; the others are answered and
	 * passed over. The app's threads run in real time, so this waits up to 10 s of it; null if none.
	 */
	public String nextEvent( String part )
	{
		for( long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; )
		{
			String js = take();
			if( js != null && js.contains( part ) ) return js;
		}
		return null;
	}

	//One step of the page's engine: the looper runs 10 ms, and a new script it ran is answered and
	//returned; with none, real time passes too.
	String take()
	{
		ShadowWebView sw = shadowOf( web );
		shadowOf( Looper.getMainLooper() ).idleFor( java.time.Duration.ofMillis( 10 ) );
		ValueCallback<String> cb = sw.getLastEvaluatedJavascriptCallback();
		if( cb == null || cb == lastCb ) { pause( 10 ); return null; }
		lastCb = cb;
		String js = sw.getLastEvaluatedJavascript();
		cb.onReceiveValue( "null" );
		return js;
	}
}
