package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NXT robot over Bluetooth (V2): the protocol bytes it sends and the replies it reads. */
@RunWith(RobolectricTestRunner.class)
public class DevicesNxtTest
{
	ScriptHost host;
	String id;
	BluetoothSocket sock;

	//A script connects to the brick: app.CreateNxtRemote(), SetOnConnect, Connect(mac).
	@Before public void connect() throws Exception
	{
		host = ScriptHost.started();
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		id = host.app( "CreateNxtRemote" );
		host.call( id, "Nxt.SetOnConnect", "_cb0" );
		assertEquals( "true", host.call( id, "Nxt.Connect", "00:16:53:01:02:03" ) );
		assertEquals( "_cb0(true,_map[\"" + id + "\"])", host.nextEvent( "_cb0" ) );
		sock = ((NxtCtrl) host.obj( id )).bluetooth.socket;
	}

	//The next n bytes the app sent to the brick.
	int[] sent( int n ) throws Exception
	{
		InputStream in = shadowOf( sock ).getOutputStreamSink();
		int[] b = new int[n];
		for( int i = 0; i < n; i++ ) b[i] = in.read();
		return b;
	}

	//A reply telegram as the brick sends it: 2-byte length, 0x02, command, status, data.
	void reply( int... t ) throws Exception
	{
		byte[] b = new byte[t.length + 2];
		b[0] = (byte) t.length;
		for( int i = 0; i < t.length; i++ ) b[i + 2] = (byte) t[i];
		shadowOf( sock ).getInputStreamFeeder().write( b );
	}

	@Test public void driveSendsSetOutputStateToEachMotor() throws Exception
	{
		host.call( id, "Nxt.Drive", "BC", 75, 2, "brake" );
		//SETOUTPUTSTATE: port, power 75, mode ON|BRAKE, sync regulation, turn 0, RUNNING, limit 720 degrees.
		int[] head = { 0x0C, 0x00, 0x80, 0x04 }, rest = { 75, 0x03, 0x02, 0x00, 0x20, 0xD0, 0x02, 0x00, 0x00 };
		for( int port = 1; port <= 2; port++ ) {
			int[] b = sent( 14 );
			assertArrayEquals( head, Arrays.copyOfRange( b, 0, 4 ) );
			assertEquals( port, b[4] );
			assertArrayEquals( rest, Arrays.copyOfRange( b, 5, 14 ) );
		}
	}

	@Test public void motorStateRepliesAreRead() throws Exception
	{
		//GETOUTPUTSTATE of B: runState 0x20 (running), rotation count 900 degrees.
		reply( 0x02, 0x06, 0x00, 0x01, 75, 1, 2, 0, 0x20, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0x84,0x03,0,0 );
		assertEquals( "2.5", host.call( id, "Nxt.GetRotationCount", "B" ) );
		assertArrayEquals( new int[]{ 0x03, 0x00, 0x00, 0x06, 0x01 }, sent( 5 ) );
		reply( 0x02, 0x06, 0x00, 0x02, 0, 0, 0, 0, 0x00, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0 );
		assertEquals( "true", host.call( id, "Nxt.IsMotorIdle", "C" ) );
	}

	//A FINDFIRST/FINDNEXT reply: status, handle 3, the name padded to 20 bytes, size 100.
	void fileReply( int cmd, String name ) throws Exception
	{
		int[] t = new int[28];
		t[0] = 0x02; t[1] = cmd; t[3] = 3; t[24] = 100;
		for( int i = 0; i < name.length(); i++ ) t[4 + i] = name.charAt( i );
		reply( t );
	}

	//A file search keeps the brick's handle open from FileFindFirst through FileFindNext and closes it at the end.
	@Test public void fileSearchListsEachFileThenClosesItsHandle() throws Exception
	{
		fileReply( 0x86, "a.rxe" );
		String first = host.call( id, "Nxt.FileFindFirst", "*.rxe" );
		assertEquals( "a.rxe", host.call( first, "Obj.GetName" ) );
		fileReply( 0x87, "b.rxe" );
		assertEquals( "b.rxe", host.call( host.call( id, "Nxt.FileFindNext", host.call( first, "Obj.GetHandle" ) ), "Obj.GetName" ) );
		//Status 0xBD: no more files.
		reply( 0x02, 0x87, 0xBD );
		host.call( id, "Nxt.FileFindNext", 3 );
		//FINDFIRST "*.rxe", FINDNEXT 3 twice, then CLOSE 3 without a reply.
		assertArrayEquals( new int[]{ 0x08, 0x00, 0x01, 0x86, '*', '.', 'r', 'x', 'e', 0 }, sent( 10 ) );
		for( int i = 0; i < 2; i++ ) assertArrayEquals( new int[]{ 0x03, 0x00, 0x01, 0x87, 3 }, sent( 5 ) );
		assertArrayEquals( new int[]{ 0x03, 0x00, 0x81, 0x84, 3 }, sent( 5 ) );
	}

	@Test public void touchSensorSetsItsModeThenReadsTheScaledValue() throws Exception
	{
		//GETINPUTVALUES of port 1: valid, touch type 0x01, boolean mode 0x20, raw 183, scaled 1.
		reply( 0x02, 0x07, 0x00, 0x00, 1, 0, 0x01, 0x20, 183,0, 183,0, 1,0, 0,0 );
		assertEquals( "1", host.call( id, "Nxt.ReadTouchSensor", 1 ) );
		//SETINPUTMODE port 0 touch/boolean, then GETINPUTVALUES port 0.
		assertArrayEquals( new int[]{ 0x05, 0x00, 0x80, 0x05, 0x00, 0x01, 0x20, 0x03, 0x00, 0x00, 0x07, 0x00 }, sent( 12 ) );
	}

	@Test public void mailIsSentAndReadAsNulTerminatedText() throws Exception
	{
		host.call( id, "Nxt.SendMail", 1, "text", "hi" );
		//MESSAGEWRITE inbox 0, size 3, "hi\0".
		assertArrayEquals( new int[]{ 0x07, 0x00, 0x80, 0x09, 0x00, 0x03, 'h', 'i', 0 }, sent( 9 ) );
		//MESSAGEREAD reply: inbox 0, size 3, "ok\0".
		reply( 0x02, 0x13, 0x00, 0x00, 3, 'o', 'k', 0 );
		assertEquals( "ok", host.call( id, "Nxt.ReadMail", 1, "text" ) );
		//Remote inbox 10, local inbox 0, remove.
		assertArrayEquals( new int[]{ 0x05, 0x00, 0x00, 0x13, 10, 0x00, 0x01 }, sent( 7 ) );
	}

	@Test public void beepAndStartProgramSendTheirCommands() throws Exception
	{
		host.call( id, "Nxt.Beep", 440, 200 );
		//PLAYTONE: frequency and duration, little-endian.
		assertArrayEquals( new int[]{ 0x06, 0x00, 0x80, 0x03, 0xB8, 0x01, 0xC8, 0x00 }, sent( 8 ) );
		host.call( id, "Nxt.StartProgram", "go.rxe" );
		//STARTPROGRAM: the NUL-terminated file name.
		assertArrayEquals( new int[]{ 0x09, 0x00, 0x80, 0x00, 'g', 'o', '.', 'r', 'x', 'e', 0 }, sent( 11 ) );
	}

	@Test public void currentProgramNameIsReadFromTheReply() throws Exception
	{
		//GETCURRENTPROGRAMNAME reply: status 0, the name padded with NULs.
		reply( 0x02, 0x11, 0x00, 'd', 'e', 'm', 'o', '.', 'r', 'x', 'e', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 );
		assertEquals( "demo.rxe", host.call( id, "Nxt.GetCurrentProgram" ) );
		assertArrayEquals( new int[]{ 0x02, 0x00, 0x00, 0x11 }, sent( 4 ) );
		//Status 0xEC: no program running.
		reply( 0x02, 0x11, 0xEC );
		assertEquals( "", host.call( id, "Nxt.GetCurrentProgram" ) );
	}
}
