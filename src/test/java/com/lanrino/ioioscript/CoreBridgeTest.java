package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** S3 app calls, S4 objects, S5 events back to the script. */
@RunWith(RobolectricTestRunner.class)
public class CoreBridgeTest
{
	/**
	 * The event pumps of earlier tests' ChromeClients still wait on the shared queue and would take
	 * this test's events alongside its own pump (so two at once, and one lost to the host). Each is
	 * given an event on a page nobody answers, which holds it for good.
	 */
	@Before public void retireOldPumps() { retire(); }

	static void retire()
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
			for( int i = 0; i < 20; i++ ) { shadowOf( Looper.getMainLooper() ).idle(); pause(); }
		}
		ChromeClient.s_eventQueue.clear();
	}

	/**
	 * The next script the app runs in the page, answered as the engine would; the OnData(true) that
	 * every start sends is passed over. Told apart by the callback, as one event text may come twice.
	 */
	static String next( ScriptHost host ) { return next( host.web ); }

	static String next( WebView web )
	{
		ShadowWebView sw = shadowOf( web );
		for( int i = 0; i < 300; i++ )
		{
			shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 10 ) );
			ValueCallback<String> cb = sw.getLastEvaluatedJavascriptCallback();
			if( cb != null && cb != s_lastCb )
			{
				s_lastCb = cb;
				String js = sw.getLastEvaluatedJavascript();
				cb.onReceiveValue( "null" );
				if( !js.contains( "OnData(true)" ) ) return js;
			}
			pause();
		}
		return null;
	}
	static ValueCallback<String> s_lastCb;

	//Real time, for the pump's thread (Robolectric's SystemClock.sleep only moves its clock).
	static void pause() { try { Thread.sleep( 10 ); } catch( InterruptedException e ) {} }

	@Test public void appCallsAnswerWithTheirValue() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		assertEquals( String.valueOf( host.act.getResources().getDisplayMetrics().widthPixels ), host.app( "GetDisplayWidth" ) );
		File f = new File( RuntimeEnvironment.getApplication().getFilesDir(), "there.txt" );
		f.createNewFile();
		assertEquals( "true", host.app( "FileExists", f.getPath() ) );
		assertEquals( "false", host.app( "FileExists", f.getPath() + ".not" ) );
	}

	@Test public void createdObjectsAnswerOnTheirIdAndGoOnExit()
	{
		ScriptHost host = ScriptHost.start().loaded();
		String btn = host.app( "CreateButton", "Go", -1, -1, "" );
		assertTrue( btn, btn.matches( "#\\d+" ) );
		host.call( btn, "Btn.SetText", "Hi" );
		assertEquals( "Hi", ((Button) host.obj( btn )).getText().toString() );
		assertTrue( host.app( "ListAllObjectIds" ).contains( "'" + btn + "'" ) );
		host.ctrl.pause().stop().destroy();
		assertFalse( ChromeClient.m_ObjMap.containsKey( btn ) );
	}

	@Test public void aClickReachesTheScriptThroughThePump()
	{
		ScriptHost host = ScriptHost.start().loaded();
		String btn = host.app( "CreateButton", "Go", -1, -1, "" );
		host.call( btn, "Btn.SetOnClick", "_cb0" );
		((Button) host.obj( btn )).performClick();
		String js = next( host );
		assertNotNull( js );
		assertTrue( js, js.startsWith( "_Call('" + btn + "',_cb0" ) );
	}

	@Test public void aScriptErrorReachesItsOnError()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "SetOnError", "OnErr" );
		host.cc.onConsoleMessage( new ConsoleMessage( "Uncaught ReferenceError: foo is not defined", "file:///android_asset/user/_main_.js", 7, ConsoleMessage.MessageLevel.ERROR ) );
		String js = next( host );
		assertNotNull( js );
		assertTrue( js, js.startsWith( "OnErr(decodeURIComponent(\"ERROR%3A%20%20foo%20is%20not%20defined\"), 7," ) );
	}

	@Test public void filteredErrorsDoNotReachOnError()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "SetOnError", "OnErr" );
		host.app( "SetErrorFilter", ".*foo.*" );
		host.cc.onConsoleMessage( new ConsoleMessage( "Uncaught ReferenceError: foo is not defined", "file:///android_asset/user/_main_.js", 7, ConsoleMessage.MessageLevel.ERROR ) );
		host.cc.onConsoleMessage( new ConsoleMessage( "Uncaught ReferenceError: bar is not defined", "file:///android_asset/user/_main_.js", 9, ConsoleMessage.MessageLevel.ERROR ) );
		String js = next( host );
		assertTrue( js, js.contains( "bar%20is%20not%20defined" ) );
	}

	@Test public void aRemotePageMayNotCallTheApp()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.cc.onJsPrompt( host.web, "https://example.com/page.html", "App", "App.GetDisplayWidth", null );
		assertNull( host.cc.m_result );
		host.cc.onJsPrompt( host.web, "http://127.0.0.1:8080/page.html", "App", "App.GetDisplayWidth", null );
		assertNotNull( host.cc.m_result );
	}

	@Test public void eventsBeforeTheScriptHasLoadedAreDropped()
	{
		ScriptHost host = ScriptHost.start();
		host.act.onBackPressed();
		assertNull( next( host ) );
	}

	@Test public void lifecycleEventsReachTheScript()
	{
		ScriptHost host = ScriptHost.start().loaded();
		//The first resume after the permissions were granted is the start's own: no OnResume.
		host.ctrl.pause();
		assertEquals( "if(typeof OnPause=='function') OnPause()", next( host ) );
		host.ctrl.resume();
		host.ctrl.pause().resume();
		assertEquals( "if(typeof OnPause=='function') OnPause()", next( host ) );
		assertEquals( "if(typeof OnResume=='function') OnResume()", next( host ) );
		host.act.onBackPressed();
		assertEquals( "if(typeof OnBack=='function') OnBack()", next( host ) );
	}
}
