package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** USB serial (V3) over the driver stand-in and Robolectric's USB shadow. */
@RunWith(RobolectricTestRunner.class)
public class DevicesUsbTest
{
	//A plugged-in serial adapter: one interface with a bulk IN and a bulk OUT endpoint.
	static UsbDevice plugIn( int vendor, int product )
	{
		UsbInterface ui = new UsbInterface( 0, 0, "serial", 10, 0, 0 );
		ui.setEndpoints( new UsbEndpoint[]{ new UsbEndpoint( 0x81, 2, 64, 0 ), new UsbEndpoint( 0x02, 2, 64, 0 ) } );
		UsbConfiguration cfg = new UsbConfiguration( 1, "cfg", 0, 50 );
		cfg.setInterfaces( new UsbInterface[]{ ui } );
		UsbDevice dev = new UsbDevice.Builder( "/dev/bus/usb/001/002", vendor, product, 2, 0, 0, "maker", "adapter", "1.0",
				new UsbConfiguration[]{ cfg }, "sn", false, false, false, false, false ).build( new IUsbSerialReader.Stub() { @Override public String getSerial( String pkg ) { return "sn"; } } );
		UsbManager um = (UsbManager) RuntimeEnvironment.getApplication().getSystemService( Context.USB_SERVICE );
		shadowOf( um ).addOrUpdateUsbDevice( dev, true );
		return dev;
	}

	//The connection the app's port opened.
	static UsbDeviceConnection connection( UsbSerialIF usb ) throws Exception
	{
		Field f = usb.port.getClass().getDeclaredField( "conn" );
		f.setAccessible( true );
		return (UsbDeviceConnection) f.get( usb.port );
	}

	//A full 64-byte USB packet that starts with the given bytes (the shadow ends a read request
	//only when the packet is full).
	static byte[] packet( int... start )
	{
		byte[] p = new byte[64];
		Arrays.fill( p, (byte) 'x' );
		for( int i = 0; i < start.length; i++ ) p[i] = (byte) start[i];
		return p;
	}

	@Test public void intModeWritesNumbersAndEndsMessagesAtANumberMarker() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		plugIn( 0x0403, 0x6001 );
		String id = host.app( "CreateUSBSerial", false, 0, 0x6001, 0, 0, 0 );
		host.call( id, "USB.SetOnReceive", "_cb0" );
		host.call( id, "USB.SetDataMode", "Int" );
		//The end marker set first gives way to the size set after it.
		host.call( id, "USB.SetSplitMode", "End", 13 );
		host.call( id, "USB.Write", "1,2,255", "" );
		UsbDeviceConnection conn = connection( (UsbSerialIF) host.obj( id ) );
		byte[] out = new byte[3];
		shadowOf( conn ).readOutgoingData( out );
		assertArrayEquals( new byte[]{ 1, 2, (byte) 255 }, out );
		shadowOf( conn ).writeIncomingData( packet( 1, 255, 13 ) );
		//"0x1,0xff"
		assertEquals( "_Call('" + id + "',_cb0,[atob(\"MHgxLDB4ZmY=\")])", host.nextEvent( "_Call('" + id ) );
		host.call( id, "USB.Stop" );
	}

	@Test public void intModeSplitBySizeCountsBytes() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		plugIn( 0x0403, 0x6001 );
		String id = host.app( "CreateUSBSerial", false, 0, 0x6001, 0, 0, 0 );
		host.call( id, "USB.SetOnReceive", "_cb0" );
		host.call( id, "USB.SetDataMode", "Int" );
		//The end marker set first gives way to the size set after it.
		host.call( id, "USB.SetSplitMode", "End", 13 );
		host.call( id, "USB.SetSplitMode", "Size", 2 );
		shadowOf( connection( (UsbSerialIF) host.obj( id ) ) ).writeIncomingData( packet( 1, 2, 3, 4 ) );
		//"0x1,0x2", then "0x3,0x4"
		assertEquals( "_Call('" + id + "',_cb0,[atob(\"MHgxLDB4Mg==\")])", host.nextEvent( "_Call('" + id ) );
		assertEquals( "_Call('" + id + "',_cb0,[atob(\"MHgzLDB4NA==\")])", host.nextEvent( "_Call('" + id ) );
		host.call( id, "USB.Stop" );
	}

	@Test public void portOpensWritesAndReceivesALine() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		plugIn( 0x2341, 0x0043 );
		String id = host.app( "CreateUSBSerial", false, 0x2341, 0, 9600, 8, 1 );
		assertNotNull( id );
		host.call( id, "USB.SetOnReceive", "_cb0" );
		host.call( id, "USB.SetSplitMode", "End", "\n" );
		host.call( id, "USB.Write", "hello", "US-ASCII" );
		UsbDeviceConnection conn = connection( (UsbSerialIF) host.obj( id ) );
		byte[] out = new byte[5];
		shadowOf( conn ).readOutgoingData( out );
		assertEquals( "hello", new String( out, "US-ASCII" ) );

		shadowOf( conn ).writeIncomingData( packet( 'h', 'i', '\n' ) );
		assertEquals( "_Call('" + id + "',_cb0,[atob(\"aGk=\")])", host.nextEvent( "_Call('" + id ) );
		assertEquals( "true", host.call( id, "USB.IsConnected" ) );
		host.call( id, "USB.Stop" );
	}

	//Fast mode: the received line reaches the script's callback (its event decodes it with atob).
	@Test public void fastModeScriptReceivesALine() throws Exception
	{
		plugIn( 0x2341, 0x0043 );
		File f = new File( RuntimeEnvironment.getApplication().getFilesDir(), "Usb.js" );
		Files.write( f.toPath(), ("function OnStart() { usb = app.CreateUSBSerial( false, 0x2341, 0, 9600, 8, 1 ); usb.SetOnReceive( OnReceive ); usb.SetSplitMode( 'End', '\\n' ); }\n"
			+ "function OnReceive( data ) { app.ShowPopup( 'Got ' + data ); }\n").getBytes() );
		try {
			ScriptHost.start( UserActivity.class, f.getPath(), "fast" );
			CoreFastTest.idle();
			for( ObjInf o : ChromeClient.m_ObjMap.values() )
				if( o.obj instanceof UsbSerialIF ) shadowOf( connection( (UsbSerialIF) o.obj ) ).writeIncomingData( packet( 'h', 'i', '\n' ) );
			for( int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++ ) CoreFastTest.idle();
			assertEquals( "Got hi", ShadowToast.getTextOfLatestToast() );
		}
		finally { ChromeClient.s_isV8 = false; }
	}
}
