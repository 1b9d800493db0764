package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** S6: fast mode runs the user's script in the V8 stand-in (Rhino). */
@RunWith(RobolectricTestRunner.class)
public class CoreFastTest
{
	File dir;

	@Before public void setUp() { dir = new File( RuntimeEnvironment.getApplication().getFilesDir(), "fast" ); dir.mkdirs(); }
	//Fast mode is a process-wide flag (NewActivity runs in its own process on a device).
	@After public void reset() { ChromeClient.s_isV8 = false; }

	IOIOScript run( String script ) throws Exception
	{
		File f = new File( dir, "Fast.js" );
		try( FileWriter w = new FileWriter( f ) ) { w.write( script ); }
		IOIOScript act = ScriptHost.start( UserActivity.class, f.getPath(), "fast" ).act;
		idle();
		return act;
	}

	//Timers run on their own threads in real time.
	static void idle() { for( int i = 0; i < 20; i++ ) { shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 20 ) ); ScriptHost.pause( 10 ); } }

	static <T extends View> T find( View v, Class<T> cls )
	{
		if( cls.isInstance( v ) ) return cls.cast( v );
		if( v instanceof ViewGroup ) for( int i = 0; i < ((ViewGroup) v).getChildCount(); i++ ) {
			T t = find( ((ViewGroup) v).getChildAt( i ), cls );
			if( t != null ) return t;
		}
		return null;
	}

	@Test public void userScriptRunsForReal() throws Exception
	{
		IOIOScript act = run(
			"function OnStart() {\n" +
			"  lay = app.CreateLayout( 'linear', 'VCenter,FillXY' );\n" +
			"  txt = app.CreateText( 'Hello' ); lay.AddChild( txt );\n" +
			"  btn = app.CreateButton( 'Press' ); btn.SetOnClick( OnPress ); lay.AddChild( btn );\n" +
			"  app.AddLayout( lay );\n" +
			"  app.WriteFile( '" + dir + "/out.txt', 'written' );\n" +
			"  alert( 'Hi there' );\n" +
			"  console.log( 'started' );\n" +
			"  setTimeout( function() { app.ShowPopup( 'later' ); }, 50 );\n" +
			"}\n" +
			"function OnPress() { txt.SetText( 'Pressed' ); }\n" );
		assertEquals( "written", new String( Files.readAllBytes( new File( dir, "out.txt" ).toPath() ) ) );
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( "Hi there", shadowOf( dlg ).getMessage().toString() );
		assertEquals( "later", ShadowToast.getTextOfLatestToast() );
		View root = act.m_mainView;
		Button btn = find( root, Button.class );
		TextView txt = find( root, TextView.class );
		assertEquals( "Hello", txt.getText().toString() );
		btn.performClick();
		idle();
		assertEquals( "Pressed", txt.getText().toString() );
	}

	//alert shows a null as a page does, and the script goes on.
	@Test public void alertOfNullShowsNull() throws Exception
	{
		run( "function OnStart() {\n  alert( null );\n  app.ShowPopup( 'after' );\n}\n" );
		assertEquals( "null", shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage().toString() );
		assertEquals( "after", ShadowToast.getTextOfLatestToast() );
	}

	//A file's text stays text; what the Java side builds as a literal (a list, ReadData's hex string) is a value.
	@Test public void repliesAreValuesOnlyWhereTheCallBuildsOne() throws Exception
	{
		run(
			"function OnStart() {\n" +
			"  app.WriteFile( '" + dir + "/j.txt', '{\"a\":1}' );\n" +
			"  var t = app.ReadFile( '" + dir + "/j.txt' );\n" +
			"  var h = app.CreateFile( '" + dir + "/j.txt', 'r' ).ReadData( 3, 'hex' );\n" +
			"  app.ShowPopup( typeof t + ' ' + t + ' ' + h + ' ' + app.ListFolder( '" + dir + "', '.txt' ).length );\n" +
			"}\n" );
		assertEquals( "string {\"a\":1} 7B2261 1", ShadowToast.getTextOfLatestToast() );
	}

	@Test public void aScriptErrorInAnEventReachesOnError() throws Exception
	{
		IOIOScript act = run(
			"function OnStart() {\n" +
			"  app.SetOnError( OnErr );\n" +
			"  lay = app.CreateLayout( 'linear', '' );\n" +
			"  btn = app.CreateButton( 'Press' ); btn.SetOnClick( function() { nosuch(); } ); lay.AddChild( btn );\n" +
			"  app.AddLayout( lay );\n" +
			"}\n" +
			"function OnErr( msg, line, file ) { app.ShowPopup( 'Error at ' + line + ': ' + msg ); }\n" );
		find( act.m_mainView, Button.class ).performClick();
		idle();
		String toast = ShadowToast.getTextOfLatestToast();
		assertNotNull( toast );
		assertTrue( toast, toast.startsWith( "Error at 4:" ) && toast.contains( "nosuch" ) );
	}
}
