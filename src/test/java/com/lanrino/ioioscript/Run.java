package com.lanrino.ioioscript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program on a user's script and prints what the app shows (not a test; surefire's
 * default includes leave it out):
 *   mvn -q test -Dtest=Run -Dscript=/path/to/app.js [-Doptions=fast,debug] [-Dseconds=3]
 * The script runs in fast mode (the V8 stand-in over Rhino) in UserActivity, the activity a built
 * user app starts on a script file. This class does the host's part only: start, let time pass, look.
 */
@RunWith(RobolectricTestRunner.class)
public class Run
{
	@Test public void run()
	{
		String script = System.getProperty( "script" );
		if( script == null ) { System.out.println( "Name the script: -Dscript=/path/to/app.js" ); return; }
		String options = System.getProperty( "options", "fast" );
		int seconds = Integer.parseInt( System.getProperty( "seconds", "3" ) );

		// A file in the project's assets is packaged in the app, where the app reaches it as /assets/...
		String path = new File( script ).getAbsolutePath(), assets = new File( "src/main/assets" ).getAbsolutePath() + "/";
		if( path.startsWith( assets ) ) path = "/assets/" + path.substring( assets.length() );
		IOIOScript act = ScriptHost.start( UserActivity.class, path, options ).act;
		int toasts = 0;
		for( int t = 0; t < seconds * 1000; t += 10 )
		{
			shadowOf( Looper.getMainLooper() ).idle();
			if( ShadowToast.shownToastCount() > toasts ) { toasts = ShadowToast.shownToastCount(); System.out.println( "Popup: " + ShadowToast.getTextOfLatestToast() ); }
			SystemClock.sleep( 10 );
		}
		System.out.println( "Screen:" );
		print( act.getWindow().getDecorView(), "  " );
		for( Dialog d : ShadowDialog.getShownDialogs() )
			if( d instanceof AlertDialog ) System.out.println( "Alert: " + shadowOf( (AlertDialog) d ).getTitle() + ": " + shadowOf( (AlertDialog) d ).getMessage() );
		System.out.println( "Log:" );
		for( ShadowLog.LogItem l : ShadowLog.getLogs() )
			if( l.tag.equals( ChromeClient.TAG ) ) System.out.println( "  " + l.msg + (l.throwable != null ? " " + l.throwable : "") );
	}

	static void print( View v, String ind )
	{
		if( v.getVisibility() != View.VISIBLE ) return;
		String txt = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println( ind + v.getClass().getSimpleName() + txt );
		if( v instanceof ViewGroup ) for( int i = 0; i < ((ViewGroup) v).getChildCount(); i++ ) print( ((ViewGroup) v).getChildAt( i ), ind + "  " );
	}
}
