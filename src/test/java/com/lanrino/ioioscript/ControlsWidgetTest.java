package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C2: text, button, text edit, check box, seek bar and spinner set, read and heard from the script. */
@RunWith(RobolectricTestRunner.class)
public class ControlsWidgetTest
{
	//A spinner selects as on a device: the item is reported once laid out, with its view.
	@Before public void realSpinner() { System.setProperty( "robolectric.useRealSpinnerSelection", "true" ); }
	@After public void shadowSpinner() { System.clearProperty( "robolectric.useRealSpinnerSelection" ); }

	@Test public void scriptSetsReadsAndHearsItsControls()
	{
		ScriptHost host = ScriptHost.started();
		String lay = host.app( "CreateLayout", "linear", "FillXY" );
		String txt = host.app( "CreateText", "Hello", 0.5, 0.1, "" );
		String btn = host.app( "CreateButton", "Go", 0.3, 0.1, "" );
		String edt = host.app( "CreateTextEdit", "abc", 0.5, 0.1, "" );
		String chk = host.app( "CreateCheckBox", "Tick", -1, -1, "" );
		String skb = host.app( "CreateSeekBar", 0.5, -1, "" );
		String spn = host.app( "CreateSpinner", "Red,Green,Blue", 0.3, -1, "" );
		for( String c : new String[] { txt, btn, edt, chk, skb, spn } ) host.call( lay, "Lay.AddChild", c );
		host.app( "AddLayout", lay );
		host.idle();

		//The callbacks first: what the script sets itself is not reported back.
		host.call( btn, "But.SetOnClick", "_cb1" );
		host.call( edt, "Tex.SetOnChange", "_cb2" );
		host.call( chk, "Che.SetOnClick", "_cb3" );
		host.call( skb, "See.SetOnClick", "_cb4" );
		host.call( spn, "Spi.SetOnClick", "_cb5" );
		host.call( txt, "Tex.SetText", "Bye" );
		assertEquals( "Bye", host.call( txt, "Tex.GetText" ) );
		assertEquals( "<p dir=\"ltr\">Bye</p>\n", host.call( txt, "Tex.GetHtml" ) );
		host.call( edt, "Tex.SetText", "xyz" );
		assertEquals( "xyz", host.call( edt, "Tex.GetText" ) );
		host.call( chk, "Che.SetChecked", true );
		assertEquals( "true", host.call( chk, "Che.GetChecked" ) );
		host.call( skb, "See.SetRange", 10 );
		host.call( skb, "See.SetValue", 3 );
		assertEquals( "3.0", host.call( skb, "See.GetValue" ) );
		host.call( spn, "Spi.SelectItem", "Blue" );
		host.idle();
		assertEquals( "Blue", host.call( spn, "Spi.GetText" ) );

		//The user's turn.
		((View) host.obj( btn )).performClick();
		assertEquals( "_Call('" + btn + "',_cb1,[])", host.nextEvent( "_cb" ) );
		assertEquals( btn, host.act.m_lastButtonId );
		((EditTextIF) host.obj( edt )).getText().append( "!" );
		assertEquals( "_Call('" + edt + "',_cb2,[])", host.nextEvent( "_cb" ) );
		assertEquals( "xyz!", host.call( edt, "Tex.GetText" ) );
		((View) host.obj( chk )).performClick();
		assertEquals( "_Call('" + chk + "',_cb3,[false])", host.nextEvent( "_cb" ) );
		((SeekBar) host.obj( skb )).setProgress( 700 );
		assertEquals( "_Call('" + skb + "',_cb4,[7.0])", host.nextEvent( "_cb" ) );
		((Spinner) host.obj( spn )).setSelection( 1 );
		host.idle();
		assertEquals( "_Call('" + spn + "',_cb5,[\"Green\",1])", host.nextEvent( "_cb" ) );
		host.call( spn, "Spi.SetList", "Cyan,Magenta" );
		assertEquals( 2, ((Spinner) host.obj( spn )).getAdapter().getCount() );
	}

	@Test public void textEditUndoesTheUsersEditsAndReadOnlyKeepsItsText()
	{
		ScriptHost host = ScriptHost.started();
		String edt = host.app( "CreateTextEdit", "abc", -1, -1, "" );
		EditTextIF e = host.obj( edt );
		e.getText().append( "1" );
		e.getText().append( "2" );
		host.call( edt, "Tex.Undo" );
		assertEquals( "abc1", host.call( edt, "Tex.GetText" ) );
		host.call( edt, "Tex.Undo" );
		host.call( edt, "Tex.Undo" );
		assertEquals( "abc", host.call( edt, "Tex.GetText" ) );
		host.call( edt, "Tex.Redo" );
		assertEquals( "abc1", host.call( edt, "Tex.GetText" ) );
		//A new edit drops what could be redone.
		e.getText().replace( 0, 1, "X" );
		host.call( edt, "Tex.Redo" );
		assertEquals( "Xbc1", host.call( edt, "Tex.GetText" ) );
		host.call( edt, "Tex.Undo" );
		assertEquals( "abc1", host.call( edt, "Tex.GetText" ) );
		host.call( edt, "Tex.ClearHistory" );
		host.call( edt, "Tex.Undo" );
		assertEquals( "abc1", host.call( edt, "Tex.GetText" ) );

		String ro = host.app( "CreateTextEdit", "Fixed", -1, -1, "ReadOnly" );
		((EditTextIF) host.obj( ro )).getText().append( "?" );
		assertEquals( "Fixed", host.call( ro, "Tex.GetText" ) );
		host.call( ro, "Tex.SetText", "New" );
		assertEquals( "New", host.call( ro, "Tex.GetText" ) );
	}

	@Test public void scriptColoursReachTheControls()
	{
		ScriptHost host = ScriptHost.started();
		String lay = host.app( "CreateLayout", "linear", "FillXY" );
		String lst = host.app( "CreateList", "One,Two", -1, -1, "" );
		String spn = host.app( "CreateSpinner", "Red,Green", -1, -1, "" );
		host.call( lay, "Lay.AddChild", lst );
		host.call( lay, "Lay.AddChild", spn );
		host.app( "AddLayout", lay );
		host.call( lst, "Lis.SetTextColor1", "#ff0000" );
		host.call( spn, "Spi.SetTextColor", "#8000ff00" );
		host.idle();
		ListIF list = host.obj( lst );
		assertEquals( 0xffff0000, ((TextView) list.getChildAt( 0 ).findViewById( unnamed.ViewIds.title )).getCurrentTextColor() );
		assertEquals( 0x8000ff00, ((TextView) ((Spinner) host.obj( spn )).getSelectedView()).getCurrentTextColor() );
	}
}
