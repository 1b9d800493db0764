package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;

import java.io.InputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Bluetooth serial and the device list (V1); the helpers the other device tests share. */
@RunWith(RobolectricTestRunner.class)
public class DevicesBluetoothTest
{
	static final String MAC = "00:11:22:33:44:55";

	//Reads n bytes that the app wrote to the shadowed socket.
	static String sent( BluetoothSocket s, int n ) throws Exception
	{
		InputStream in = shadowOf( s ).getOutputStreamSink();
		byte[] b = new byte[n];
		for( int i = 0; i < n; ) i += in.read( b, i, n - i );
		return new String( b, "UTF-8" );
	}

	@Test public void serialSendsAndReceivesALine() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		assertEquals( "true", host.app( "IsBluetoothOn" ) );
		String id = host.app( "CreateBluetoothSerial", "text" );
		host.call( id, "Blu.SetOnConnect", "_cb0" );
		host.call( id, "Blu.SetOnReceive", "_cb1" );
		host.call( id, "Blu.SetSplitMode", "End", "\n" );
		assertEquals( "true", host.call( id, "Blu.Connect", MAC, 0 ) );
		assertEquals( "_Call('" + id + "',_cb0,[true])", host.nextEvent( "_Call('" + id ) );

		host.call( id, "Blu.Write", "hello\n" );
		BtSerial bts = host.obj( id );
		assertEquals( "hello\n", sent( bts.m_comms.socket, 6 ) );

		host.call( id, "Blu.AutoReceive" );
		shadowOf( bts.m_comms.socket ).getInputStreamFeeder().write( "hi there\n".getBytes() );
		assertEquals( "_Call('" + id + "',_cb1,[atob2(\"aGkgdGhlcmU=\")])", host.nextEvent( "_Call('" + id ) );
		host.call( id, "Blu.Disconnect" );
	}

	@Test public void droppedLinkReportsTheDeviceName() throws Exception
	{
		shadowOf( BluetoothAdapter.getDefaultAdapter().getRemoteDevice( MAC ) ).setName( "Bob's \"Phone\"" );
		ScriptHost host = ScriptHost.started();
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		String id = host.app( "CreateBluetoothSerial", "text" );
		host.call( id, "Blu.SetOnConnect", "_cb0" );
		host.call( id, "Blu.SetOnDisconnect", "_cb2" );
		assertEquals( "true", host.call( id, "Blu.Connect", MAC, 0 ) );
		assertEquals( "_Call('" + id + "',_cb0,[true])", host.nextEvent( "_Call('" + id ) );
		//The link drops: the next read fails.
		BtSerial bts = host.obj( id );
		bts.m_comms.socket.getInputStream().close();
		host.call( id, "Blu.AutoReceive" );
		assertEquals( "_Call('" + id + "',_cb2,[decodeURIComponent(\"Bob's%20%22Phone%22\"),\"" + MAC + "\"])", host.nextEvent( "_Call('" + id ) );
	}

	@Test public void listReturnsTheChosenPairedDevice() throws Exception
	{
		BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice dev = ad.getRemoteDevice( MAC );
		shadowOf( dev ).setName( "HC-05" );
		shadowOf( ad ).setBondedDevices( Collections.singleton( dev ) );
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateBluetoothList", "" );
		host.call( id, "Blu.SetOnClick", "_cb0" );
		ShadowActivity sa = shadowOf( (Activity) host.act );
		ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
		assertEquals( DeviceListActivity.class.getName(), req.intent.getComponent().getClassName() );

		//The user picks the paired device from the list.
		DeviceListActivity list = Robolectric.buildActivity( DeviceListActivity.class, req.intent ).setup().get();
		ListView lv = list.findViewById( unnamed.ViewIds.paired_devices );
		shadowOf( lv ).populateItems();
		assertEquals( "HC-05\n" + MAC, lv.getItemAtPosition( 0 ) );
		shadowOf( lv ).performItemClick( 0 );
		assertTrue( list.isFinishing() );
		sa.receiveResult( req.intent, shadowOf( list ).getResultCode(), shadowOf( list ).getResultIntent() );
		assertEquals( "_cb0(decodeURIComponent(\"HC-05\"),\"" + MAC + "\")", host.nextEvent( "_cb0" ) );
	}
}
