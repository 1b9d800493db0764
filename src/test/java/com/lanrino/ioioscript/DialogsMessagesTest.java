package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** D1: alerts, popups, progress and the debug overlay, called from the script through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DialogsMessagesTest
{
	@Test public void alertAndPopupShowTheScriptsText()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "Alert", "Hello there", "Greeting" );
		host.app( "ShowPopup", "Saved!", "Short" );
		host.idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dlg.isShowing() );
		assertEquals( "Hello there", ((TextView) dlg.findViewById( android.R.id.message )).getText().toString() );
		assertEquals( "Greeting", ((TextView) dlg.findViewById( host.act.getResources().getIdentifier( "alertTitle", "id", "android" ) )).getText().toString() );
		assertEquals( "Saved!", ShadowToast.getTextOfLatestToast() );
	}

	@Test public void alertWithExitEndsTheAppOnOk()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "Alert", "Fatal", "Error", "Exit" );
		host.idle();
		assertFalse( ShadowProcess.wasKilled( android.os.Process.myPid() ) );
		ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		host.idle();
		assertTrue( host.act.isFinishing() );
		assertTrue( ShadowProcess.wasKilled( android.os.Process.myPid() ) );
	}

	@Test public void progressDialogBlocksTouchesUntilHidden()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "ShowProgress", "Loading" );
		Dialog dlg = host.act.m_dlgProgress;
		assertTrue( dlg.isShowing() );
		assertTrue( IOIOScript.s_blockTouch );
		host.app( "HideProgress" );
		assertFalse( dlg.isShowing() );
		assertFalse( IOIOScript.s_blockTouch );
		//A non-modal one leaves the app touchable.
		host.app( "ShowProgress", "Working", "NonModal" );
		assertTrue( host.act.m_dlgProgress.isShowing() );
		assertFalse( IOIOScript.s_blockTouch );
		host.app( "HideProgress" );
	}

	@Test public void progressBarFollowsTheScript()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "ShowProgressBar", "Copying", 0 );
		ProgressDialog bar = host.act.m_dlgProgressBar;
		assertTrue( bar.isShowing() );
		assertTrue( bar.isIndeterminate() );
		host.app( "UpdateProgressBar", 40 );
		assertFalse( bar.isIndeterminate() );
		assertEquals( 40, bar.getProgress() );
		host.app( "HideProgressBar" );
		assertFalse( bar.isShowing() );
	}

	@Test public void debugLinesReachTheDebugOverlay()
	{
		ScriptHost host = ScriptHost.start( NewActivity.class, "/assets/user/_main_.js", "debug" ).loaded();
		host.app( "ShowDebug", true, "" );
		host.app( "Debug", "Checkpoint" );
		host.idle();
		assertTrue( host.act.m_layDbgLay.isShown() );
		String log = host.act.m_layDbgTxt.logLines.toString();
		assertTrue( log, log.contains( "Checkpoint" ) );
		assertNull( "no script error", ShadowDialog.getLatestDialog() );
		host.app( "ShowDebug", false, "clear" );
		host.idle();
		assertFalse( host.act.m_layDbgLay.isShown() );
		assertFalse( host.act.m_layDbgTxt.logLines.toString().contains( "Checkpoint" ) );
	}
}
