package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest
{
	@Test public void settingCallsChangeTheWindowAndDevice()
	{
		ScriptHost host = SystemAlarmsTest.start();
		host.app( "SetOrientation", "Landscape", "null" );
		assertEquals( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.act.getRequestedOrientation() );
		host.app( "SetScreenBrightness", 0.25 );
		assertEquals( 0.25f, host.act.getWindow().getAttributes().screenBrightness, 0.001f );
		host.app( "PreventScreenLock", "Full" );
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue( lock.isHeld() );
		host.app( "PreventScreenLock", "None" );
		assertFalse( lock.isHeld() );
	}

	@Test public void wakeUpHoldsTheScreenOnForSevenSeconds()
	{
		ScriptHost host = SystemAlarmsTest.start();
		host.app( "WakeUp" );
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue( lock.isHeld() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 6 ) );
		assertTrue( lock.isHeld() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 2 ) );
		assertFalse( lock.isHeld() );
	}
}
