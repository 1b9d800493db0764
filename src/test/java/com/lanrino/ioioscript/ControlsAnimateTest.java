package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C10: animations of a layout, with the script told of their end. */
@RunWith(RobolectricTestRunner.class)
public class ControlsAnimateTest
{
	ScriptHost host;

	@Before public void start()
	{
		CoreBridgeTest.retire();
		host = ScriptHost.start().loaded();
	}

	String shownLayout( String type )
	{
		String lay = host.app( "CreateLayout", type, "fillxy" );
		host.app( "AddLayout", lay );
		return lay;
	}

	void runFor( int ms ) { shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( ms ) ); }

	//A layout fades out over its duration, is hidden and the script hears the end.
	@Test public void animationRunsAndReportsItsEnd()
	{
		String lay = shownLayout( "linear" );
		host.call( lay, "Lay.Animate", "FadeOut", "_cb1", 300 );
		View v = host.obj( lay );
		assertEquals( View.VISIBLE, v.getVisibility() );
		runFor( 400 );
		assertEquals( "_cb1(\"FadeOut\")", event( host, "_cb1" ) );
		assertEquals( View.INVISIBLE, v.getVisibility() );
	}

	//A named effect of the effects library runs as property animations and reports its end.
	@Test public void namedEffectRunsAndReportsItsEnd()
	{
		String lay = shownLayout( "linear" );
		host.call( lay, "Lay.Animate", "Tada", "_cb2", 200 );
		runFor( 300 );
		assertEquals( "_cb2(\"Tada\")", event( host, "_cb2" ) );
	}

	//A flip turns the layout's front child away and its back child in, in two halves, then reports.
	@Test public void flipShowsTheBackChild()
	{
		String lay = shownLayout( "frame" );
		String front = host.app( "CreateText", "front", 0.5, 0.1, "" );
		String back = host.app( "CreateText", "back", 0.5, 0.1, "" );
		host.call( lay, "Lay.AddChild", front );
		host.call( lay, "Lay.AddChild", back );
		host.idle();
		host.call( lay, "Lay.Animate", "Flip", "_cb3", 400 );
		runFor( 250 );
		runFor( 250 );
		assertEquals( "_cb3(\"Flip\")", event( host, "_cb3" ) );
		assertEquals( View.GONE, ((View) host.obj( front )).getVisibility() );
		assertEquals( View.VISIBLE, ((View) host.obj( back )).getVisibility() );
	}

	//The next script the app runs in the page that calls fn (other events of the start are passed over).
	//The event pump is a real thread, so it is also given real time (about 5 s) to pass the event on.
	static String event( ScriptHost host, String fn )
	{
		for( int tries = 0; tries < 50; tries++ )
		{
			String js = host.nextEvent();
			if( js != null && js.contains( fn ) ) return js;
			if( js == null ) try { Thread.sleep( 100 ); } catch( InterruptedException e ) { return null; }
		}
		return null;
	}
}
