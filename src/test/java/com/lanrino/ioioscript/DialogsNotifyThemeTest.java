package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** D4: notifications, the overlay and themes, from the script through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DialogsNotifyThemeTest
{
	//The theme is app-wide (static): put back the one every app starts with.
	@After public void resetTheme() { ChromeClient.s_theme = new ThemeIF( "Dark" ); }

	private ShadowNotificationManager notifications()
	{
		return shadowOf( (NotificationManager) RuntimeEnvironment.getApplication().getSystemService( Context.NOTIFICATION_SERVICE ) );
	}

	@Test public void notificationIsPostedAndItsTouchComesBack() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateNotification", "" );
		host.call( id, "Not.SetMessage", "New mail", "Inbox", "3 unread" );
		host.call( id, "Not.Notify", "mail" );
		assertEquals( 1, notifications().size() );
		Notification n = notifications().getAllNotifications().get( 0 );
		assertEquals( "Inbox", n.extras.getString( Notification.EXTRA_TITLE ) );
		assertEquals( "3 unread", n.extras.getString( Notification.EXTRA_TEXT ) );
		//The user touches it: Android brings the app back with the notification's intent.
		n.contentIntent.send();
		Intent back = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
		assertEquals( host.act.getClass().getName(), back.getComponent().getClassName() );
		host.ctrl.newIntent( back );
		assertEquals( "if(typeof OnData=='function') OnData(false)", host.nextEvent() );
		assertEquals( "mail", host.app( "GetNotifyId" ) );
		host.call( id, "Not.Cancel", "mail" );
		assertEquals( 0, notifications().size() );
	}

	@Test public void overlayShowsALayoutOverOtherApps() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String ovl = host.app( "CreateOverlay", "" );
		String lay = host.app( "CreateLayout", "Linear", "" );
		host.call( ovl, "Ove.AddLayout", lay, 0.25, 0.5, "" );
		host.idle();
		View v = host.obj( lay );
		assertTrue( v.isAttachedToWindow() );
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
		assertEquals( WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type );
		assertEquals( (int) (0.25f * IOIOScript.m_displayWidth), lp.x );
		host.call( ovl, "Ove.SetPosition", lay, 10, 20, "px" );
		host.idle();
		assertEquals( 10, ((WindowManager.LayoutParams) v.getLayoutParams()).x );
		host.call( ovl, "Ove.RemoveLayout", lay );
		host.idle();
		assertFalse( v.isAttachedToWindow() );
	}

	@Test public void themeChangesADialogsColours() throws Exception
	{
		ScriptHost dark = ScriptHost.start( NewActivity.class, "/assets/user/_main_.js", "" ).loaded();
		dark.app( "Alert", "Hi" );
		dark.idle();
		int darkText = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById( android.R.id.message )).getCurrentTextColor();
		ScriptHost light = ScriptHost.start( NewActivity.class, "/assets/user/_main_.js", "light" ).loaded();
		light.app( "Alert", "Hi" );
		light.idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( 0xffdddddd, darkText );
		assertEquals( 0xff000000, ((TextView) dlg.findViewById( android.R.id.message )).getCurrentTextColor() );
	}

	@Test public void scriptsOwnThemeColoursItsDialog() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		String theme = host.app( "CreateTheme", "Light" );
		host.app( "CreateYesNoDialog", "Sure?", "ShowNow", theme );
		host.idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( 0xff000000, ((TextView) dlg.findViewById( android.R.id.message )).getCurrentTextColor() );
		assertEquals( "dark", ChromeClient.s_theme.m_baseTheme );
		String info = host.call( theme, "The.GetInfo" );
		assertTrue( info, info.startsWith( "_v={baseTheme:'light'," ) && info.contains( "backColor:'#FFFFFFFF'," ) );
	}
}
