package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrino.droidscript.ScriptService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1: layouts built, filled and touched from the script. */
@RunWith(RobolectricTestRunner.class)
public class ControlsLayoutTest
{
	@Test public void scriptBuildsALayoutTreeAndGetsItsTouches()
	{
		ScriptHost host = ScriptHost.started();
		String lay = host.app( "CreateLayout", "Linear", "FillXY" );
		String txt = host.app( "CreateText", "Hello", -1, -1, "" );
		String btn = host.app( "CreateButton", "Go", -1, -1, "" );
		String top = host.app( "CreateText", "Top", -1, -1, "" );
		host.call( lay, "Lay.AddChild", txt );
		host.call( lay, "Lay.AddChild", btn );
		host.call( lay, "Lay.AddChild", top, 0 );
		host.app( "AddLayout", lay );
		LinearLayoutIF l = host.obj( lay );
		assertSame( host.act.m_mainView, l.getParent() );
		assertEquals( "0", host.call( lay, "Lay.GetChildOrder", top ) );
		assertEquals( "2", host.call( lay, "Lay.GetChildOrder", btn ) );

		host.call( lay, "Lay.RemoveChild", txt );
		assertEquals( "1", host.call( lay, "Lay.GetChildOrder", btn ) );
		assertNotNull( ChromeClient.m_ObjMap.get( txt ) );
		View b = host.obj( btn );
		host.call( lay, "Lay.DestroyChild", btn );
		assertNull( b.getParent() );
		assertNull( ChromeClient.m_ObjMap.get( btn ) );
		assertEquals( 1, l.getChildCount() );

		host.call( lay, "Lay.SetOnTouchDown", "_cb1" );
		host.idle();
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, l.getWidth() / 2f, l.getHeight() / 4f, 0 ) );
		String js = host.nextEvent( "_cb1" );
		assertTrue( js, js.startsWith( "_Call('" + lay + "',_cb1,[{source:_map[\"" + lay + "\"],action:\"Down\",count:1,X:0.5,Y:0.25," ) );
	}

	@Test public void touchSpyLayoutsReportEachTouchOnce()
	{
		ScriptHost host = ScriptHost.started();
		for( String type : new String[] { "Linear", "Frame", "Card", "Absolute" } )
		{
			String lay = host.app( "CreateLayout", type, "FillXY,TouchSpy" );
			host.call( lay, "Lay.SetOnTouch", "_cb3" );
			host.app( "AddLayout", lay );
			host.idle();
			View l = host.obj( lay );
			long t = SystemClock.uptimeMillis();
			l.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, 5, 5, 0 ) );
			l.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_UP, 5, 5, 0 ) );
			String call = "_Call('" + lay + "',_cb3,[{source:_map[\"" + lay + "\"],action:";
			String js = host.nextEvent( "_cb3" );
			assertTrue( type + ": " + js, js.startsWith( call + "\"Down\"" ) );
			//The lift comes next, not the press again.
			js = host.nextEvent( "_cb3" );
			assertTrue( type + ": " + js, js.startsWith( call + "\"Up\"" ) );
		}
	}

	//A service's script, with no activity, gets the touches of the layouts it makes (as on an overlay).
	@Test public void layoutsMadeInAServiceReportTheirTouchesToIt()
	{
		ScriptHost.retirePumps();
		ScriptEng eng = Robolectric.buildService( ScriptService.class ).create().get().engine;
		ScriptHost host = new ScriptHost( eng.m_webChrome, eng ).loaded();
		try {
			for( String type : new String[] { "Linear", "Frame", "Card", "Absolute" } )
			{
				String lay = host.app( "CreateLayout", type, "FillXY" );
				host.call( lay, "Lay.SetOnTouchDown", "_cb4" );
				long t = SystemClock.uptimeMillis();
				((View) host.obj( lay )).dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, 5, 5, 0 ) );
				String js = host.nextEvent( "_cb4" );
				assertTrue( type + ": " + js, js != null && js.startsWith( "_Call('" + lay + "',_cb4,[{source:_map[\"" + lay + "\"],action:\"Down\"" ) );
			}
		}
		//The flag outlives the service; the other tests' layouts are an activity's.
		finally { ChromeClient.s_isService = false; }
	}

	@Test public void layoutOptionsSetSizeGravityAndOrientation()
	{
		ScriptHost host = ScriptHost.started();
		LinearLayoutIF lin = host.obj( host.app( "CreateLayout", "linear", "FillX,Horizontal,Right,Bottom" ) );
		assertEquals( LinearLayout.HORIZONTAL, lin.getOrientation() );
		assertEquals( Gravity.RIGHT | Gravity.BOTTOM, lin.getGravity() );
		assertEquals( ViewGroup.LayoutParams.MATCH_PARENT, lin.getLayoutParams().width );
		assertEquals( ViewGroup.LayoutParams.WRAP_CONTENT, lin.getLayoutParams().height );

		String id = host.app( "CreateLayout", "linear", "" );
		LinearLayoutIF plain = host.obj( id );
		assertEquals( LinearLayout.VERTICAL, plain.getOrientation() );
		assertEquals( Gravity.CENTER_HORIZONTAL | Gravity.TOP, plain.getGravity() );
		assertEquals( ViewGroup.LayoutParams.WRAP_CONTENT, plain.getLayoutParams().width );
		host.call( id, "Lay.SetOrientation", "Horizontal" );
		host.call( id, "Lay.SetGravity", "Left,VCenter" );
		assertEquals( LinearLayout.HORIZONTAL, plain.getOrientation() );
		assertEquals( Gravity.LEFT | Gravity.CENTER_VERTICAL, plain.getGravity() );

		assertTrue( host.obj( host.app( "CreateLayout", "Frame", "FillXY" ) ) instanceof FrameLayoutIF );
		assertTrue( host.obj( host.app( "CreateLayout", "Absolute", "" ) ) instanceof AbsoluteLayoutIF );
		CardLayoutIF card = host.obj( host.app( "CreateLayout", "Card", "FillY" ) );
		assertEquals( ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().height );
	}

	@Test public void marginsAreDisplayFractionsUnlessGivenUnits()
	{
		ScriptHost host = ScriptHost.started();
		String outer = host.app( "CreateLayout", "linear", "" );
		String inner = host.app( "CreateLayout", "linear", "" );
		String txt = host.app( "CreateText", "Hi", -1, -1, "" );
		host.call( outer, "Lay.SetChildMargins", 4, 0, 8, 0, "px" );
		host.call( outer, "Lay.AddChild", inner );
		host.call( outer, "Lay.AddChild", txt );
		host.call( inner, "Lay.SetMargins", 0.1, 0.2, 0, 0 );
		LinearLayout.LayoutParams in = (LinearLayout.LayoutParams) ((View) host.obj( inner )).getLayoutParams();
		assertEquals( (int) (0.1f * IOIOScript.m_displayWidth), in.leftMargin );
		assertEquals( (int) (0.2f * IOIOScript.m_displayHeight), in.topMargin );
		LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) ((View) host.obj( txt )).getLayoutParams();
		assertEquals( 4, tp.leftMargin );
		assertEquals( 8, tp.rightMargin );
	}

	@Test public void childChangesReachEveryKindOfParent()
	{
		ScriptHost host = ScriptHost.started();
		for( String type : new String[] { "Linear", "Frame", "Card", "Absolute" } )
		{
			String lay = host.app( "CreateLayout", type, "" );
			String chk = host.app( "CreateCheckBox", "Tick", -1, -1, "" );
			host.call( lay, "Lay.AddChild", chk );
			host.call( lay, "Lay.SetOnChildChange", "_cb2" );
			host.app( "AddLayout", lay );
			((View) host.obj( chk )).performClick();
			assertEquals( type, "_Call('" + lay + "',_cb2,[_map[\"" + chk + "\"]])", host.nextEvent( "_cb2" ) );
		}
	}

	@Test public void autosizeLayoutsResizeTheirChildrenWhenTheScreenTurns()
	{
		ScriptHost host = ScriptHost.started();
		String[] types = { "Linear", "Frame", "Card", "Absolute" };
		View[] txts = new View[types.length];
		for( int i = 0; i < types.length; i++ )
		{
			String lay = host.app( "CreateLayout", types[i], "AutoSize" );
			String txt = host.app( "CreateText", "Hi", 0.5, -1, "" );
			host.call( lay, "Lay.AddChild", txt );
			host.app( "AddLayout", lay );
			txts[i] = host.obj( txt );
		}
		host.idle();
		int before = IOIOScript.m_displayWidth;
		RuntimeEnvironment.setQualifiers( "+land" );
		host.ctrl.configurationChange( RuntimeEnvironment.getApplication().getResources().getConfiguration() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
		assertNotEquals( before, IOIOScript.m_displayWidth );
		for( int i = 0; i < types.length; i++ )
			assertEquals( types[i], IOIOScript.m_displayWidth / 2, txts[i].getLayoutParams().width );
	}
}
