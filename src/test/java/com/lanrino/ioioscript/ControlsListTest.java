package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** C3: a list, a scroller and tabs from the script. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ControlsListTest.RealTabHost.class, ControlsListTest.RealTabSpec.class })
public class ControlsListTest
{
	//Robolectric's own TabHost keeps tabs as a list and shows nothing: these let the framework's TabHost run.
	@Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class RealTabSpec {}

	@Test public void listSelectsScrollerScrollsTabsSwitch()
	{
		ScriptHost host = ScriptHost.started();
		String lay = host.app( "CreateLayout", "linear", "FillXY" );
		String lst = host.app( "CreateList", "One,Two:Second^c^ row:star.png,Three", 1, 0.3, "" );
		String scr = host.app( "CreateScroller", 1, 0.3, "" );
		String tabs = host.app( "CreateTabs", "A,B", "" );
		for( String c : new String[] { lst, scr, tabs } ) host.call( lay, "Lay.AddChild", c );
		host.app( "AddLayout", lay );

		ListIF list = host.obj( lst );
		host.idle();
		assertEquals( 3, list.getAdapter().getCount() );
		assertEquals( "Two", ((TextView) list.getChildAt( 1 ).findViewById( unnamed.ViewIds.title )).getText().toString() );
		assertEquals( "{title:\"Two\",body:\"Second: row\",image:\"star.png\"}", host.call( lst, "Lis.GetItem", "Two" ) );
		host.call( lst, "Lis.SetOnClick", "_cb1" );
		list.performItemClick( list.getChildAt( 1 ), 1, 1 );
		//Title and body go as base64 ("Two", "Second: row").
		assertEquals( "_Call('" + lst + "',_cb1,[atob2(\"VHdv\"),atob2(\"U2Vjb25kOiByb3c=\"),\"star.png\",1])", host.nextEvent( "_cb1" ) );

		String col = host.app( "CreateLayout", "linear", "" );
		host.call( col, "Lay.AddChild", host.app( "CreateText", "Tall", 1, 2, "" ) );
		host.call( scr, "Scr.AddChild", col );
		host.idle();
		host.call( scr, "Scr.ScrollTo", 0, 0.5 );
		//The scroll runs over the next frames (a frame draws, drawing calls computeScroll).
		ScrollViewIF sv = host.obj( scr );
		for( int i = 0; i < 50; i++ ) { shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 16 ) ); sv.scrollView.computeScroll(); }
		assertEquals( IOIOScript.m_displayHeight / 2, sv.scrollView.getScrollY() );
		assertEquals( "0.5", host.call( scr, "Scr.GetScrollY" ) );

		String tabB = host.call( tabs, "Tab.GetTab", "B" );
		host.call( tabB, "Obj.AddChild", host.app( "CreateText", "In B", -1, -1, "" ) );
		host.call( tabs, "Tab.SetOnClick", "_cb2" );
		TabHost th = host.obj( tabs );
		host.idle();
		th.getTabWidget().getChildTabViewAt( 1 ).performClick();
		assertEquals( "_cb2(\"B\")", host.nextEvent( "_cb2" ) );
		host.idle();
		assertSame( host.obj( tabB ), th.getCurrentView() );
		assertSame( th.getTabContentView(), th.getCurrentView().getParent() );
		assertEquals( "In B", ((TextView) ((LinearLayoutIF) host.obj( tabB )).getChildAt( 0 )).getText().toString() );
		assertEquals( View.VISIBLE, th.getCurrentView().getVisibility() );
	}

	//An item's image goes to the click callback as a script string: quotes in it stay text; no image gives "".
	@Test public void clickedItemsImageReachesTheScriptAsText()
	{
		ScriptHost host = ScriptHost.started();
		String lst = host.app( "CreateList", "One", -1, -1, "" );
		host.call( lst, "Lis.AddItem", "Sun", "Hot", "My \"sun\".png" );
		host.call( lst, "Lis.SetOnClick", "_cb3" );
		ListIF list = host.obj( lst );
		list.performItemClick( null, 1, 1 );
		assertEquals( "_Call('" + lst + "',_cb3,[atob2(\"U3Vu\"),atob2(\"SG90\"),\"My \\\"sun\\\".png\",1])", host.nextEvent( "_cb3" ) );
		list.performItemClick( null, 0, 0 );
		assertEquals( "_Call('" + lst + "',_cb3,[atob2(\"T25l\"),atob2(\"\"),\"\",0])", host.nextEvent( "_cb3" ) );
	}

	@Test public void listItemsAreAddedInsertedRemovedAndFound()
	{
		ScriptHost host = ScriptHost.started();
		String lst = host.app( "CreateList", "One,Two,Three", -1, -1, "" );
		ListIF list = host.obj( lst );
		//What the script leaves out comes as "undefined": no image (read back as the text null).
		host.call( lst, "Lis.AddItem", "Say \"hi\"", "Quote" );
		host.call( lst, "Lis.InsertItem", 0, "Zero", "Z", "z.png" );
		assertEquals( "5", host.call( lst, "Lis.GetLength" ) );
		assertEquals( 5, list.getAdapter().getCount() );
		assertEquals( "{title:\"Zero\",body:\"Z\",image:\"z.png\"}", host.call( lst, "Lis.GetItemByIndex", 0 ) );
		//The answers are script literals: quotes in a title are escaped.
		assertEquals( "{title:\"Say \\\"hi\\\"\",body:\"Quote\",image:\"null\"}", host.call( lst, "Lis.GetItem", "Say \"hi\"" ) );
		host.call( lst, "Lis.SelectItem", "Three" );
		assertEquals( 3, list.adapter.selectedIndex );

		host.call( lst, "Lis.RemoveItem", "Two" );
		assertEquals( "null", host.call( lst, "Lis.GetItem", "Two" ) );
		host.call( lst, "Lis.RemoveItemByIndex", 9 );
		host.call( lst, "Lis.RemoveItemByIndex", 1 );
		assertEquals( "\"Zero,Three,Say \\\"hi\\\"\"", host.call( lst, "Lis.GetList", "," ) );
		assertEquals( "[{title:\"Zero\",body:\"Z\",image:\"z.png\"},{title:\"Three\",body:\"null\",image:\"null\"},"
			+ "{title:\"Say \\\"hi\\\"\",body:\"Quote\",image:\"null\"}]", host.call( lst, "Lis.GetList" ) );
		host.call( lst, "Lis.RemoveAll" );
		assertEquals( "0", host.call( lst, "Lis.GetLength" ) );
	}
}
