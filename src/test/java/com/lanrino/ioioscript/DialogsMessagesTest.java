package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsMessagesTest
{
	@Test public void alertAndPopupShowTheScriptsText()
	{
		ShadowLog.stream = System.out;
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "Alert", "Hello there", "Greeting" );
		host.app( "ShowPopup", "Saved!", "Short" );
		host.idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dlg.isShowing() );
		assertEquals( "Hello there", ((TextView) dlg.findViewById( android.R.id.message )).getText().toString() );
		assertEquals( "Saved!", ShadowToast.getTextOfLatestToast() );
	}
}
