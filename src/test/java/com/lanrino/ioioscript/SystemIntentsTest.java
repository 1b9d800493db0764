package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SystemIntentsTest
{
	static ShadowApplication app() { return shadowOf( RuntimeEnvironment.getApplication() ); }

	@Test public void sentIntentsStartTheirActivities()
	{
		ScriptHost host = SystemAlarmsTest.start();
		host.app( "SendIntent", "com.other.app", "com.other.app.Main", "android.intent.action.VIEW", "null",
			"http://127.0.0.1/", "undefined", "[{\"name\":\"n\",\"type\":\"int\",\"value\":\"5\"}]", "undefined", "undefined" );
		Intent i = app().getNextStartedActivity();
		assertEquals( "com.other.app.Main", i.getComponent().getClassName() );
		assertEquals( Intent.ACTION_VIEW, i.getAction() );
		assertEquals( "http://127.0.0.1/", i.getDataString() );
		assertEquals( 5, i.getIntExtra( "n", 0 ) );
		assertNull( i.getType() );
		host.app( "OpenUrl", "http://127.0.0.1/page" );
		i = app().getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, i.getAction() );
		assertEquals( "http://127.0.0.1/page", i.getDataString() );
	}

	@Test public void broadcastIntentCarriesItsTypedExtras()
	{
		ScriptHost host = SystemAlarmsTest.start();
		host.app( "BroadcastIntent", "com.other.PING", "undefined", "undefined", "undefined",
			"[{\"name\":\"f\",\"type\":\"float\",\"value\":\"1.5\"},{\"name\":\"s\",\"type\":\"string\",\"value\":\"x\"}]", "undefined" );
		Intent i = app().getBroadcastIntents().get( app().getBroadcastIntents().size() - 1 );
		assertEquals( "com.other.PING", i.getAction() );
		assertEquals( 1.5f, i.getFloatExtra( "f", 0 ), 0 );
		assertEquals( "x", i.getStringExtra( "s" ) );
		assertNull( i.getComponent() );
	}

	@Test public void broadcastReachesTheOtherRunningApp()
	{
		ScriptHost main = SystemAlarmsTest.start();
		ScriptHost child = ScriptHost.start( NewActivity.class, "/assets/user/_main_.js", "" ).loaded();
		child.app( "Broadcast", "SetData", "colour,red", false );
		child.idle();
		assertEquals( "red", main.app( "GetData", "colour" ) );
	}

	//A broadcast SetData may set an empty value; one without a comma sets nothing.
	@Test public void broadcastSetDataTakesAnEmptyValue()
	{
		ScriptHost main = SystemAlarmsTest.start();
		ScriptHost child = ScriptHost.start( NewActivity.class, "/assets/user/_main_.js", "" ).loaded();
		child.app( "Broadcast", "SetData", "colour,", false );
		child.app( "Broadcast", "SetData", "colour", false );
		child.idle();
		assertEquals( "", main.app( "GetData", "colour" ) );
	}
}
