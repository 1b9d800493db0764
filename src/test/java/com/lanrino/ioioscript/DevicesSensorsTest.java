package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Sensors, location and phone state (V4): device changes reach the script. */
@RunWith(RobolectricTestRunner.class)
public class DevicesSensorsTest
{
	static Object service( String name ) { return RuntimeEnvironment.getApplication().getSystemService( name ); }

	@Test public void accelerometerChangeReachesTheScript() throws Exception
	{
		SensorManager sm = (SensorManager) service( Context.SENSOR_SERVICE );
		Sensor acc = ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER );
		shadowOf( sm ).addSensor( acc );
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateSensor", "Accelerometer", "Fast" );
		host.call( id, "Sen.SetOnChange", "_cb0" );
		host.call( id, "Sen.Start" );
		shadowOf( sm ).sendSensorEventToListeners( SensorEventBuilder.newBuilder().setSensor( acc )
				.setValues( new float[]{ 1.5f, 2f, 9.75f } ).setTimestamp( 5000000000L ).build() );
		//x is turned to the screen's direction.
		assertEquals( "_cb0(-1.5,2.0,9.75,5000)", host.nextEvent( "_cb0" ) );
		assertEquals( "[5000.0,-1.5,2.0,9.75]", host.call( id, "Sen.GetValues" ) );
	}

	@Test public void changesBelowTheMinimumAreNotReported() throws Exception
	{
		SensorManager sm = (SensorManager) service( Context.SENSOR_SERVICE );
		Sensor mag = ShadowSensor.newInstance( Sensor.TYPE_MAGNETIC_FIELD );
		shadowOf( sm ).addSensor( mag );
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateSensor", "MagneticField", "" );
		host.call( id, "Sen.SetOnChange", "_cb0" );
		host.call( id, "Sen.SetMinChange", 0.5 );
		host.call( id, "Sen.Start" );
		float[][] vals = { { 10, 20, 30 }, { 10.25f, 20, 30 }, { 10, 20, 31 } };
		String[] expect = { "_cb0(10.0,20.0,30.0,1)", null, "_cb0(10.0,20.0,31.0,3)" };
		for( int i = 0; i < 3; i++ ) {
			Thread.sleep( 30 );
			shadowOf( sm ).sendSensorEventToListeners( SensorEventBuilder.newBuilder().setSensor( mag )
					.setValues( vals[i] ).setTimestamp( (i + 1) * 1000000L ).build() );
			assertEquals( expect[i], host.nextEvent( "_cb0" ) );
		}
	}

	@Test public void locationChangeReachesTheScript() throws Exception
	{
		LocationManager lm = (LocationManager) service( Context.LOCATION_SERVICE );
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateLocator", "GPS", "" );
		host.call( id, "Loc.SetOnChange", "_cb0" );
		host.call( id, "Loc.Start" );
		Location loc = new Location( LocationManager.GPS_PROVIDER );
		loc.setLatitude( 51.5 );
		loc.setLongitude( -0.125 );
		loc.setTime( 1000 );
		shadowOf( lm ).simulateLocation( loc );
		String js = host.nextEvent( "_cb0" );
		assertNotNull( js );
		assertTrue( js, js.startsWith( "_cb0({provider:'gps',latitude:51.5,longitude:-0.125," ) && js.endsWith( ",time:1000})" ) );
	}

	@Test public void ringingCallReachesTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreatePhoneState", "CallState" );
		host.call( id, "Pho.SetOnChange", "_cb0" );
		host.call( id, "Pho.Start" );
		//Listening reports the current state first.
		assertEquals( "_cb0('CallState',{state:'Idle',number:'null'})", host.nextEvent( "_cb0" ) );
		shadowOf( (TelephonyManager) service( Context.TELEPHONY_SERVICE ) ).setCallState( TelephonyManager.CALL_STATE_RINGING, "555" );
		assertEquals( "_cb0('CallState',{state:'Ringing',number:'555'})", host.nextEvent( "_cb0" ) );
	}

	@Test public void onlyAGsmCellLocationReachesTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreatePhoneState", "CellLocation" );
		host.call( id, "Pho.SetOnChange", "_cb0" );
		//Listening reports the current location first: there is none yet.
		host.call( id, "Pho.Start" );
		//A CDMA phone's location has no cell id or area code: it is passed over.
		TelephonyManager tm = (TelephonyManager) service( Context.TELEPHONY_SERVICE );
		shadowOf( tm ).setCellLocation( new CdmaCellLocation() );
		GsmCellLocation gsm = new GsmCellLocation();
		gsm.setLacAndCid( 12, 345 );
		shadowOf( tm ).setCellLocation( gsm );
		assertEquals( "_cb0('CellLocation',{cellId:345,areaCode:12})", host.nextEvent( "_cb0" ) );
	}
}
