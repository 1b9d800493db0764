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
		assertEquals( "_cb1(\"FadeOut\")", host.nextEvent( "_cb1" ) );
		assertEquals( View.INVISIBLE, v.getVisibility() );
	}

	//A named effect of the effects library runs as property animations and reports its end.
	@Test public void namedEffectRunsAndReportsItsEnd()
	{
		String lay = shownLayout( "linear" );
		host.call( lay, "Lay.Animate", "Tada", "_cb2", 200 );
		runFor( 300 );
		assertEquals( "_cb2(\"Tada\")", host.nextEvent( "_cb2" ) );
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
		assertNotNull( ((View) host.obj( front )).getAnimation() );
		runFor( 250 );
		runFor( 250 );
		assertEquals( "_cb3(\"Flip\")", host.nextEvent( "_cb3" ) );
		assertEquals( View.GONE, ((View) host.obj( front )).getVisibility() );
		assertEquals( View.VISIBLE, ((View) host.obj( back )).getVisibility() );
	}

	//A crossfade, like a flip, first fades the front child out and the hidden back child in.
	@Test public void crossfadeShowsTheBackChild()
	{
		String lay = shownLayout( "frame" );
		String front = host.app( "CreateText", "front", 0.5, 0.1, "" );
		String back = host.app( "CreateText", "back", 0.5, 0.1, "" );
		host.call( lay, "Lay.AddChild", front );
		host.call( lay, "Lay.AddChild", back );
		host.call( back, "Txt.SetVisibility", "Hide" );
		host.idle();
		host.call( lay, "Lay.Animate", "Crossfade", "_cb4", 300 );
		runFor( 400 );
		assertEquals( "_cb4(\"Crossfade\")", host.nextEvent( "_cb4" ) );
		String more = host.nextEvent();
		assertTrue( more, more == null || !more.contains( "_cb4" ) );
		assertEquals( View.INVISIBLE, ((View) host.obj( front )).getVisibility() );
		assertEquals( View.VISIBLE, ((View) host.obj( back )).getVisibility() );
	}
}
