package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.webkit.ConsoleMessage;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S3 app calls, S4 objects, S5 events back to the script. */
@RunWith(RobolectricTestRunner.class)
public class CoreBridgeTest
{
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

	//A call on a destroyed control's id reaches nothing, not the app's call of the same name.
	@Test public void aCallOnADestroyedControlDoesNothing()
	{
		ScriptHost host = ScriptHost.start().loaded();
		String lay = host.app( "CreateLayout", "linear", "" );
		String txt = host.app( "CreateText", "Hi" );
		host.call( lay, "Lay.AddChild", txt );
		host.call( lay, "Lay.DestroyChild", txt );
		CharSequence title = host.act.getTitle();
		host.call( txt, "Txt.SetTitle", "Changed" );
		host.idle();
		assertEquals( title, host.act.getTitle() );
	}

	@Test public void aClickReachesTheScriptThroughThePump()
	{
		ScriptHost host = ScriptHost.started();
		String btn = host.app( "CreateButton", "Go", -1, -1, "" );
		host.call( btn, "Btn.SetOnClick", "_cb0" );
		((Button) host.obj( btn )).performClick();
		String js = host.nextEvent();
		assertNotNull( js );
		assertTrue( js, js.startsWith( "_Call('" + btn + "',_cb0" ) );
	}

	@Test public void aScriptErrorReachesItsOnError()
	{
		ScriptHost host = ScriptHost.started();
		host.app( "SetOnError", "OnErr" );
		host.cc.onConsoleMessage( new ConsoleMessage( "Uncaught ReferenceError: foo is not defined", "file:///android_asset/user/_main_.js", 7, ConsoleMessage.MessageLevel.ERROR ) );
		String js = host.nextEvent();
		assertNotNull( js );
		assertTrue( js, js.startsWith( "OnErr(decodeURIComponent(\"ERROR%3A%20%20foo%20is%20not%20defined\"), 7," ) );
	}

	@Test public void filteredErrorsDoNotReachOnError()
	{
		ScriptHost host = ScriptHost.started();
		host.app( "SetOnError", "OnErr" );
		host.app( "SetErrorFilter", ".*foo.*" );
		host.cc.onConsoleMessage( new ConsoleMessage( "Uncaught ReferenceError: foo is not defined", "file:///android_asset/user/_main_.js", 7, ConsoleMessage.MessageLevel.ERROR ) );
		host.cc.onConsoleMessage( new ConsoleMessage( "Uncaught ReferenceError: bar is not defined", "file:///android_asset/user/_main_.js", 9, ConsoleMessage.MessageLevel.ERROR ) );
		String js = host.nextEvent();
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
		assertNull( host.nextEvent() );
	}

	@Test public void lifecycleEventsReachTheScript()
	{
		ScriptHost host = ScriptHost.started();
		//The first resume after the permissions were granted is the start's own: no OnResume.
		host.ctrl.pause();
		assertEquals( "if(typeof OnPause=='function') OnPause()", host.nextEvent() );
		host.ctrl.resume();
		host.ctrl.pause().resume();
		assertEquals( "if(typeof OnPause=='function') OnPause()", host.nextEvent() );
		assertEquals( "if(typeof OnResume=='function') OnResume()", host.nextEvent() );
		host.act.onBackPressed();
		assertEquals( "if(typeof OnBack=='function') OnBack()", host.nextEvent() );
	}
}
