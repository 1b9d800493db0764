package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D3: the app menu, the side drawers and the title, driven by the script through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DialogsMenuDrawerTest
{
	@Test public void menuItemReachesTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		host.app( "SetMenu", "Open,Save:save.png" );
		host.app( "ShowMenu" );
		host.idle();
		//ShowMenu brings it in with ScaleFromBottom: once that has run, it stays on screen.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 300 ) );
		assertEquals( View.VISIBLE, host.act.m_layMenu.getVisibility() );
		ListIF list = host.act.m_layMenuLst;
		assertEquals( 2, list.getAdapter().getCount() );
		list.performItemClick( list.getAdapter().getView( 1, null, list ), 1, 1 );
		assertEquals( "if(typeof OnMenu=='function') OnMenu(\"Save\")", host.nextEvent() );
		assertNull( host.act.m_layMenu );
	}

	@Test public void menuKeyTogglesTheMenuAndTellsTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		host.app( "SetMenu", "Open,Save" );
		host.act.onKeyDown( KeyEvent.KEYCODE_MENU, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU ) );
		host.act.onKeyUp( KeyEvent.KEYCODE_MENU, new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU ) );
		assertNotNull( host.act.m_layMenu );
		assertEquals( "if(typeof OnMenu=='function') OnMenu()", host.nextEvent() );
		host.act.onKeyDown( KeyEvent.KEYCODE_MENU, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU ) );
		assertNull( host.act.m_layMenu );
	}

	@Test public void drawerOpeningReachesTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String lay = host.app( "CreateLayout", "Linear", "" );
		host.app( "AddDrawer", lay, "Left", "", 0.8, -1 );
		host.idle();
		assertSame( host.act.m_leftDrawer, ((View) host.obj( lay )).getParent() );
		host.app( "OpenDrawer", "Left" );
		assertEquals( "if(typeof OnDrawerOpen=='function') OnDrawerOpen(\"Left\")", host.nextEvent() );
		assertEquals( "Open", host.app( "GetDrawerState", "Left" ) );
	}

	@Test public void drawerClosesLocksAndIsRemoved() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String lay = host.app( "CreateLayout", "Linear", "" );
		host.app( "AddDrawer", lay, "Right", "", 0.5, -1 );
		host.idle();
		DrawerLayout drawers = (DrawerLayout) host.act.m_drawerView;
		assertEquals( DrawerLayout.LOCK_MODE_UNLOCKED, drawers.f( host.act.m_rightDrawer ) );
		host.app( "OpenDrawer", "Right" );
		assertEquals( "if(typeof OnDrawerOpen=='function') OnDrawerOpen(\"Right\")", host.nextEvent() );
		//Locking an open drawer shuts it.
		host.app( "LockDrawer", "Right" );
		assertEquals( "if(typeof OnDrawerClose=='function') OnDrawerClose(\"Right\")", host.nextEvent() );
		assertEquals( "Closed", host.app( "GetDrawerState", "Right" ) );
		assertEquals( DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.f( host.act.m_rightDrawer ) );
		host.app( "RemoveDrawer", "Right" );
		host.idle();
		assertEquals( 0, host.act.m_rightDrawer.getChildCount() );
	}
}
