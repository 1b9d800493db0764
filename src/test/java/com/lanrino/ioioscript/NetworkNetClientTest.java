package com.lanrino.ioioscript;

import static com.lanrino.ioioscript.NetworkHttpTest.event;
import static com.lanrino.ioioscript.NetworkHttpTest.reply;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//N5: the script's net client (CreateNetClient) against loopback TCP and UDP peers
@RunWith(RobolectricTestRunner.class)
public class NetworkNetClientTest
{
	ScriptHost host;
	String id;
	ServerSocket server;

	@Before public void start() throws Exception
	{
		server = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() );
		server.setSoTimeout( 10000 );
		host = ScriptHost.start().loaded();
		id = host.app( "CreateNetClient", "TCP" );
		assertTrue( id, id.startsWith( "#" ) );
	}

	@After public void stop() throws Exception
	{
		host.call( id, "Net.Close" );
		server.close();
	}

	//Connects, reports it to OnConnect, then sends a line to the server and reads its answer.
	Socket connect( String cb ) throws Exception
	{
		host.call( id, "Net.SetOnConnect", cb );
		host.call( id, "Net.Connect", "127.0.0.1", server.getLocalPort() );
		Socket peer = server.accept();
		peer.setSoTimeout( 10000 );
		assertEquals( "_Call('" + id + "'," + cb + ",[true])", event( host, cb ) );
		return peer;
	}

	@Test public void exchangesALineWithATcpServer() throws Exception
	{
		Socket peer = connect( "_cb0" );
		host.call( id, "Net.SendText", "hello\n", "" );
		assertEquals( "hello", new BufferedReader( new InputStreamReader( peer.getInputStream(), "UTF-8" ) ).readLine() );
		peer.getOutputStream().write( "world\n".getBytes( "UTF-8" ) );
		assertEquals( "world\n", host.call( id, "Net.ReceiveText", "" ) );
		assertEquals( "true", host.call( id, "Net.IsConnected" ) );
		peer.close();
	}

	//AutoReceive hands each arrival to OnReceive and reports the server closing to OnDisconnect;
	//bytes go out in hex mode as the byte values listed.
	@Test public void autoReceiveFiresEventsUntilTheServerCloses() throws Exception
	{
		Socket peer = connect( "_cb1" );
		host.call( id, "Net.SetOnReceive", "_cb2" );
		host.call( id, "Net.SetOnDisconnect", "_cb3" );
		host.call( id, "Net.AutoReceive", "UTF-8" );
		host.call( id, "Net.SendBytes", "41,0a,ff", "Hex" );
		byte[] got = new byte[3];
		assertEquals( 3, peer.getInputStream().read( got ) );
		assertArrayEquals( new byte[]{ 0x41, 0x0a, (byte)0xff }, got );
		OutputStream os = peer.getOutputStream();
		os.write( "news \"quoted\"".getBytes( "UTF-8" ) );
		assertEquals( "news \"quoted\"", reply( event( host, "_cb2" ) ) );
		peer.close();
		assertEquals( "_Call('" + id + "',_cb3,[])", event( host, "_cb3" ) );
	}

	@Test public void refusedConnectionIsReportedAsFalse() throws Exception
	{
		int port = server.getLocalPort();
		server.close();
		host.call( id, "Net.SetOnConnect", "_cb4" );
		host.call( id, "Net.Connect", "127.0.0.1", port );
		assertEquals( "_Call('" + id + "',_cb4,[false])", event( host, "_cb4" ) );
		assertEquals( "false", host.call( id, "Net.IsConnected" ) );
	}

	//A datagram goes out to a loopback peer, and ReceiveDatagrams reports one that comes in with its sender.
	@Test public void sendsAndReceivesUdpDatagrams() throws Exception
	{
		try( DatagramSocket peer = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) {
			peer.setSoTimeout( 10000 );
			host.call( id, "Net.SendDatagram", "ping", "", "127.0.0.1", peer.getLocalPort() );
			DatagramPacket pkt = new DatagramPacket( new byte[100], 100 );
			peer.receive( pkt );
			assertEquals( "ping", new String( pkt.getData(), 0, pkt.getLength(), "UTF-8" ) );

			int port;
			try( DatagramSocket free = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) { port = free.getLocalPort(); }
			host.call( id, "Net.SetOnReceive", "_cb5" );
			host.call( id, "Net.ReceiveDatagrams", port, "" );
			byte[] pong = "pong".getBytes( "UTF-8" );
			peer.send( new DatagramPacket( pong, pong.length, InetAddress.getLoopbackAddress(), port ) );
			String js = event( host, "_cb5" );
			assertEquals( "pong", reply( js ) );
			assertTrue( js, js.endsWith( ",\"127.0.0.1\"])" ) );
		}
	}

	//Disconnect ends the TCP side only: the datagram listener goes on reporting.
	@Test public void datagramsAreStillReportedAfterDisconnect() throws Exception
	{
		int port;
		try( DatagramSocket free = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) { port = free.getLocalPort(); }
		host.call( id, "Net.SetOnReceive", "_cb6" );
		host.call( id, "Net.ReceiveDatagrams", port, "" );
		host.call( id, "Net.Disconnect" );
		try( DatagramSocket peer = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) {
			for( String text : new String[]{ "one", "two" } ) {
				byte[] buf = text.getBytes( "UTF-8" );
				peer.send( new DatagramPacket( buf, buf.length, InetAddress.getLoopbackAddress(), port ) );
				assertEquals( text, reply( event( host, "_cb6" ) ) );
			}
		}
	}
}
