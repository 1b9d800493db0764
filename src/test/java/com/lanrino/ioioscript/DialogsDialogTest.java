package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D2: yes/no, custom and list dialogs made by the script, their answers going back to it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsDialogTest
{
	@Test public void yesNoButtonReachesTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateYesNoDialog", "Delete it?" );
		host.call( id, "Yes.SetOnClick", "_cb0" );
		host.call( id, "Yes.Show" );
		YesNoDlgIF dlg = host.obj( id );
		assertTrue( dlg.dialog.isShowing() );
		dlg.dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		assertEquals( "_Call('" + id + "',_cb0,[\"No\"])", host.nextEvent() );
		assertFalse( dlg.dialog.isShowing() );
	}

	@Test public void customDialogShowsTheScriptsLayout() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String dlgId = host.app( "CreateDialog", "Settings" );
		String layId = host.app( "CreateLayout", "Linear", "" );
		host.call( dlgId, "Dia.AddLayout", layId );
		host.call( dlgId, "Dia.Show" );
		host.idle();
		CustomDlgIF dlg = host.obj( dlgId );
		View lay = host.obj( layId );
		assertTrue( dlg.dialog.isShowing() );
		assertSame( dlg.contentFrame, lay.getParent() );
		assertTrue( lay.isShown() );
	}

	@Test public void customDialogReportsBackAndCancel() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateDialog", "Edit", "Modal" );
		host.call( id, "Dia.SetOnBack", "_cb2" );
		host.call( id, "Dia.SetOnCancel", "_cb3" );
		host.call( id, "Dia.EnableBackKey", false );
		host.call( id, "Dia.Show" );
		CustomDlgIF dlg = host.obj( id );
		assertTrue( IOIOScript.s_blockTouch );
		//With the back key disabled the dialog stays and the script hears of the key.
		dlg.dialog.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		dlg.dialog.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		assertEquals( "_Call('" + id + "',_cb2,[])", host.nextEvent() );
		assertTrue( dlg.dialog.isShowing() );
		host.call( id, "Dia.Cancel" );
		assertEquals( "_Call('" + id + "',_cb3,[false])", host.nextEvent() );
		assertFalse( dlg.dialog.isShowing() );
		assertFalse( IOIOScript.s_blockTouch );
	}

	@Test public void listDialogReturnsTheChosenItem() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateListDialog", "Colour", "Red,Green,Blue" );
		host.call( id, "Lis.SetOnTouch", "_cb1" );
		host.call( id, "Lis.Show" );
		ListDlgIF dlg = host.obj( id );
		assertTrue( dlg.dialog.isShowing() );
		shadowOf( dlg.dialog ).clickOnItem( 1 );
		assertEquals( "_Call('" + id + "',_cb1,[atob2(\"R3JlZW4=\")])", host.nextEvent() );
	}
}
