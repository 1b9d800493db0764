package com.lanrino.ioioscript;

import static com.lanrino.ioioscript.NetworkHttpTest.event;
import static com.lanrino.ioioscript.NetworkHttpTest.get;
import static com.lanrino.ioioscript.NetworkHttpTest.reply;
import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;

//N2: the script's web server (CreateWebServer) on a free loopback port
@RunWith(RobolectricTestRunner.class)
public class NetworkWebServerTest
{
	ScriptHost host;
	String id, base;
	WebSocketClientFactory wsf;

	@After public void stop() throws Exception
	{
		if( wsf != null ) wsf.stop();
		if( id != null ) host.call( id, "Web.Stop", true );
	}

	//Creates and starts a server on the app's folder /sdcard/Web with the given options.
	void start( String options, String... calls ) throws Exception
	{
		host = ScriptHost.start().loaded();
		host.app( "WriteFile", "/sdcard/Web/hello.txt", "Hello web" );
		int port;
		try( ServerSocket s = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() ) ) { port = s.getLocalPort(); }
		id = host.app( "CreateWebServer", port, options );
		assertTrue( id, id.startsWith( "#" ) );
		host.call( id, "Web.SetFolder", "/sdcard/Web" );
		for( int i = 0; i < calls.length; i += 2 ) host.call( id, "Web." + calls[i], (Object[]) calls[i + 1].split( "\\|" ) );
		host.call( id, "Web.Start" );
		base = "http://127.0.0.1:" + port;
	}

	@Test public void servesAFileAnswersAServletAndEchoesAWebSocketMessage() throws Exception
	{
		start( "", "AddServlet", "/api|_cb0", "SetOnReceive", "_cb1" );
		assertEquals( "200 Hello web", get( base + "/hello.txt" ) );

		//The servlet hands the call to the script and answers what the script sets with SetResponse.
		CompletableFuture<String> api = CompletableFuture.supplyAsync( () -> get( base + "/api?x=1" ) );
		String js = event( host, "_cb0(" );
		assertEquals( "_cb0({\"x\":\"1\"},{remoteAddress:\"127.0.0.1\"})", js );
		host.call( id, "Web.SetResponse", "pong" );
		assertEquals( "200 pong\n", api.get( 5, TimeUnit.SECONDS ) );

		//A WebSocket message reaches OnReceive; the script's SendText answers that client.
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		WebSocket.Connection ws = connect( got );
		ws.sendMessage( "hi there" );
		js = event( host, "_cb1(" );
		assertEquals( "hi there", reply( js ) );
		assertTrue( js, js.endsWith( ",\"127.0.0.1\",1)" ) );
		host.call( id, "Web.SendText", "echo: hi there", "127.0.0.1", 1 );
		assertEquals( "echo: hi there", got.poll( 5, TimeUnit.SECONDS ) );
	}

	//Redirects go first to their location; "listdir" lists a folder; "upload" saves a posted file and tells the script.
	@Test public void redirectsFolderListingAndUploads() throws Exception
	{
		start( "ListDir,Upload", "AddRedirect", "/old/*|/hello.txt", "SetUploadFolder", "/sdcard/Web/in", "SetOnUpload", "_cb2" );
		HttpURLConnection con = (HttpURLConnection) new URL( base + "/old/page" ).openConnection();
		con.setInstanceFollowRedirects( false );
		assertEquals( 302, con.getResponseCode() );
		assertTrue( con.getHeaderField( "Location" ), con.getHeaderField( "Location" ).endsWith( "/hello.txt" ) );
		assertEquals( "no-cache", ((HttpURLConnection) new URL( base + "/hello.txt" ).openConnection()).getHeaderField( "Pragma" ) );
		assertTrue( get( base + "/" ).contains( "hello.txt" ) );

		String b = "XyZb";
		con = (HttpURLConnection) new URL( base + "/upload" ).openConnection();
		con.setDoOutput( true );
		con.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + b );
		try( OutputStream os = con.getOutputStream() ) {
			os.write( ("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.txt\"\r\n\r\nuploaded\r\n--" + b + "--\r\n").getBytes( "UTF-8" ) );
		}
		assertEquals( 200, con.getResponseCode() );
		File up = new File( Environment.getExternalStorageDirectory(), "Web/in/up.txt" );
		assertEquals( "uploaded", new String( Files.readAllBytes( up.toPath() ), StandardCharsets.UTF_8 ) );
		assertEquals( "_cb2(\"" + up.getPath() + "\")", event( host, "_cb2(" ) );
	}

	//The upload callback gets the saved file's name as it is, quotes and all, when the page's engine runs it.
	@Test public void uploadCallbackGetsAFileNameWithQuotes() throws Exception
	{
		start( "Upload", "SetUploadFolder", "/sdcard/Web/in", "SetOnUpload", "_cb6" );
		String b = "XyZb";
		HttpURLConnection con = (HttpURLConnection) new URL( base + "/upload" ).openConnection();
		con.setDoOutput( true );
		con.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + b );
		try( OutputStream os = con.getOutputStream() ) {
			os.write( ("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"Bob's \\\"notes\\\".txt\"\r\n\r\nx\r\n--" + b + "--\r\n").getBytes( "UTF-8" ) );
		}
		assertEquals( 200, con.getResponseCode() );
		File up = new File( Environment.getExternalStorageDirectory(), "Web/in/Bob's \"notes\".txt" );
		String js = event( host, "_cb6(" );
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString( scope, "function _cb6( f ) { file = f }\n" + js, "event", 1, null );
			assertEquals( js, up.getPath(), scope.get( "file", scope ) );
		}
		finally { Context.exit(); }
	}

	//Clients are listed with their address and number; Disconnect closes them and OnClose tells the script.
	@Test public void webSocketClientsAreListedAndDisconnected() throws Exception
	{
		start( "", "SetOnOpen", "_cb3", "SetOnClose", "_cb4" );
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		connect( got );
		assertEquals( "_cb3(\"127.0.0.1\",1)", event( host, "_cb3(" ) );
		assertEquals( "[{remoteAddress:\"127.0.0.1\",id:1}]", host.call( id, "Web.GetWebSockClients" ) );
		host.call( id, "Web.Disconnect", "127.0.0.1", -1 );
		assertEquals( "_cb4(\"127.0.0.1\",1)", event( host, "_cb4(" ) );
		assertEquals( "[]", host.call( id, "Web.GetWebSockClients" ) );
	}

	//Without SetResponse in time the servlet answers a timeout.
	@Test public void servletWithoutResponseTimesOut() throws Exception
	{
		start( "", "AddServlet", "/api|_cb5" );
		assertEquals( "200 {\"status\":\"timeout\"}\n", get( base + "/api" ) );
	}

	WebSocket.Connection connect( BlockingQueue<String> got ) throws Exception
	{
		wsf = new WebSocketClientFactory();
		wsf.start();
		return connect( wsf, base.replace( "http", "ws" ) + "/", got );
	}

	//A WebSocket client on url whose text messages go to got.
	static WebSocket.Connection connect( WebSocketClientFactory wsf, String url, BlockingQueue<String> got ) throws Exception
	{
		return wsf.newWebSocketClient().open( new URI( url ), new WebSocket.OnTextMessage() {
			public void onOpen( Connection c ) {}
			public void onClose( int code, String msg ) {}
			public void onMessage( String data ) { got.add( data ); }
		}, 5, TimeUnit.SECONDS );
	}
}
