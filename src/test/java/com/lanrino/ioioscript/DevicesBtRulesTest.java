package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Bluetooth serial rules: data modes, message framing, listening, a failed connect. */
@RunWith(RobolectricTestRunner.class)
public class DevicesBtRulesTest
{
	ScriptHost host;
	String id;

	//A connected, auto-receiving serial object in the given data mode.
	BluetoothSocket connect( String mode ) throws Exception
	{
		host = ScriptHost.started();
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		id = host.app( "CreateBluetoothSerial", mode );
		host.call( id, "Blu.SetOnConnect", "_cb0" );
		host.call( id, "Blu.SetOnReceive", "_cb1" );
		host.call( id, "Blu.Connect", DevicesBluetoothTest.MAC, 0 );
		assertEquals( "_Call('" + id + "',_cb0,[true])", received() );
		host.call( id, "Blu.AutoReceive" );
		return ((BtSerial) host.obj( id )).m_comms.socket;
	}

	String received() throws Exception { return host.nextEvent( "_Call('" + id ); }

	static String msg( String id, String text )
	{
		return "_Call('" + id + "',_cb1,[atob2(\"" + Base64.encodeToString( text.getBytes(), Base64.NO_WRAP ) + "\")])";
	}

	static void feed( BluetoothSocket s, int... b ) throws Exception
	{
		for( int v : b ) shadowOf( s ).getInputStreamFeeder().write( v );
	}

	@Test public void hexBytesAreWrittenAndFramedBySize() throws Exception
	{
		BluetoothSocket s = connect( "Hex" );
		host.call( id, "Blu.SetSplitMode", "Size", 3 );
		host.call( id, "Blu.Write", "0A,FF,10" );
		byte[] out = new byte[3];
		shadowOf( s ).getOutputStreamSink().read( out );
		assertArrayEquals( new byte[]{ 0x0A, (byte) 0xFF, 0x10 }, out );
		feed( s, 0x0A, 0xFF, 0x10, 0x01 );
		assertEquals( msg( id, "0A,FF,10" ), received() );
	}

	@Test public void intMessagesLieBetweenTheStartAndEndMarkers() throws Exception
	{
		BluetoothSocket s = connect( "Int" );
		host.call( id, "Blu.SetSplitMode", "Start-End", 2, 3 );
		//What comes before the start marker is dropped.
		feed( s, 1, 2, 10, 255, 3 );
		assertEquals( msg( id, "0xa,0xff" ), received() );
	}

	@Test public void headerGivesTheMessageLength() throws Exception
	{
		BluetoothSocket s = connect( "Hex" );
		host.call( id, "Blu.SetSplitMode", "Head", 2, "LE" );
		//A two-byte little-endian length (2), then the payload; the next header starts afresh.
		feed( s, 0x02, 0x00, 0xAB, 0xCD );
		assertEquals( msg( id, "02,00,AB,CD" ), received() );
		feed( s, 0x01, 0x00, 0x7F );
		assertEquals( msg( id, "01,00,7F" ), received() );
	}

	@Test public void framesCountReceivedBytesInTheModeSetLast() throws Exception
	{
		BluetoothSocket s = connect( "Int" );
		host.call( id, "Blu.SetSplitMode", "Size", 2 );
		feed( s, 1, 2, 3, 4 );
		assertEquals( msg( id, "0x1,0x2" ), received() );
		assertEquals( msg( id, "0x3,0x4" ), received() );
		//A one-byte header: a length of 0 is a message of its own.
		host.call( id, "Blu.SetSplitMode", "Head", 1 );
		feed( s, 0, 1, 10 );
		assertEquals( msg( id, "0x0" ), received() );
		assertEquals( msg( id, "0x1,0xa" ), received() );
		host.call( id, "Blu.SetDataMode", "Text" );
		host.call( id, "Blu.SetSplitMode", "Size", 1 );
		feed( s, 'A', 0xE9 );
		assertEquals( msg( id, "A" ), received() );
		assertEquals( msg( id, "\u00e9" ), received() );
	}

	@Test public void listeningAcceptsAnIncomingConnection() throws Exception
	{
		host = ScriptHost.started();
		BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
		shadowOf( ad ).setEnabled( true );
		id = host.app( "CreateBluetoothSerial", "Text" );
		host.call( id, "Blu.SetOnConnect", "_cb0" );
		host.call( id, "Blu.Listen", true );
		BtComms comms = ((BtSerial) host.obj( id )).m_comms;
		ScriptHost.waitFor( 10000, () -> comms.listenThread.serverSocket != null );
		BluetoothSocket s = shadowOf( comms.listenThread.serverSocket ).deviceConnected( ad.getRemoteDevice( DevicesBluetoothTest.MAC ) );
		assertEquals( "_Call('" + id + "',_cb0,[true])", received() );
		assertEquals( "true", host.call( id, "Blu.IsConnected" ) );
		host.call( id, "Blu.Write", "ok" );
		byte[] out = new byte[2];
		shadowOf( s ).getOutputStreamSink().read( out );
		assertEquals( "ok", new String( out ) );
	}

	@Test public void connectWithBluetoothOffReportsFailure() throws Exception
	{
		host = ScriptHost.started();
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( false );
		assertEquals( "false", host.app( "IsBluetoothOn" ) );
		id = host.app( "CreateBluetoothSerial", "Text" );
		host.call( id, "Blu.SetOnConnect", "_cb0" );
		host.call( id, "Blu.Connect", DevicesBluetoothTest.MAC, 0 );
		assertEquals( "_Call('" + id + "',_cb0,[false])", received() );
		assertEquals( "false", host.call( id, "Blu.IsConnected" ) );
	}
}
