package com.lanrino.ioioscript;

import static com.lanrino.ioioscript.NetworkHttpTest.event;
import static com.lanrino.ioioscript.NetworkHttpTest.get;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//N3: the IDE server that the IDE's start (IOIOScript with the IDE flag) runs, on a free loopback port
@RunWith(RobolectricTestRunner.class)
public class NetworkIdeTest
{
	ScriptHost host;
	String base;
	File appDir;

	//The IDE flag is what ChromeClient.Init sets for the vendor's own launcher; the test sets it, as
	//the vendor's signature check would stop a test build started under that package. The IDE answers
	//through the process's first activity (s_activity): each test is a fresh process.
	@Before public void start() throws Exception
	{
		try( ServerSocket s = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() ) ) { JettyServer.s_port = s.getLocalPort(); }
		ChromeClient.s_isIDE = true;
		IOIOScript.s_activity = null;
		host = ScriptHost.start().loaded();
		base = "http://127.0.0.1:" + JettyServer.s_port;
		appDir = new File( Environment.getExternalStorageDirectory(), IOIOScript.m_appName );
		assertNotNull( host.cc.m_if.m_jettyServ );
	}

	@After public void stop() throws Exception
	{
		ChromeClient.s_isIDE = false;
		JettyServer.s_port = 8088;
		host.cc.m_if.m_jettyServ.Stop( true );
	}

	@Test public void answersGetinfoAndListsAFolder() throws Exception
	{
		String info = get( base + "/ide?cmd=getinfo" );
		assertTrue( info, info.startsWith( "200 {\"status\":\"ok\"" ) );
		assertTrue( info, info.contains( "\"appname\":\"" + IOIOScript.m_appName + "\"" ) );
		assertEquals( "OnIDE( 'connect' )", event( host, "OnIDE" ) );

		new File( appDir, "Proj" ).mkdirs();
		Files.write( new File( appDir, "Proj/main.js" ).toPath(), "x".getBytes() );
		String list = get( base + "/ide?cmd=list&dir=Proj" );
		assertTrue( list, list.startsWith( "200 {\"status\":\"ok\", \"list\":[" ) && list.contains( "main.js" ) );
		assertEquals( "200 {\"status\":\"file not found\"}\n", get( base + "/ide?cmd=get&file=Proj/gone.js" ) );
	}

	//The IDE's own page may call it; a page of another site is refused, and no reply is offered to other sites.
	@Test public void onlyTheServersOwnPagesMayCallIt() throws Exception
	{
		HttpURLConnection own = (HttpURLConnection) new URL( base + "/ide?cmd=getinfo" ).openConnection();
		own.setRequestProperty( "Referer", base + "/edit/" );
		assertEquals( 200, own.getResponseCode() );
		assertNull( own.getHeaderField( "Access-Control-Allow-Origin" ) );
		HttpURLConnection other = (HttpURLConnection) new URL( base + "/ide?cmd=getinfo" ).openConnection();
		other.setRequestProperty( "Referer", "http://example.com/page.html" );
		assertEquals( 403, other.getResponseCode() );
	}

	//The editor is served from the app folder's .edit under /edit; an upload lands in the app folder and refreshes the IDE.
	@Test public void servesTheEditorAndTakesUploads() throws Exception
	{
		new File( appDir, ".edit" ).mkdirs();
		Files.write( new File( appDir, ".edit/index.html" ).toPath(), "editor".getBytes() );
		assertEquals( "200 editor", get( base + "/edit" ) );

		String b = "XyZb";
		HttpURLConnection con = (HttpURLConnection) new URL( base + "/upload" ).openConnection();
		con.setDoOutput( true );
		con.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + b );
		try( OutputStream os = con.getOutputStream() ) {
			os.write( ("--" + b + "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"up.js\"\r\n\r\nup\r\n--" + b + "--\r\n").getBytes( "UTF-8" ) );
		}
		assertEquals( 200, con.getResponseCode() );
		assertEquals( "up", new String( Files.readAllBytes( new File( appDir, "up.js" ).toPath() ), StandardCharsets.UTF_8 ) );
		assertEquals( "OnIDE( 'refresh' )", event( host, "OnIDE" ) );
		assertEquals( "200 {\"status\":\"unknown command\"}\n", get( base + "/ide?cmd=nothing" ) );
	}

	//Debug text that an app broadcasts to the IDE is pushed to the browsers on the server's WebSocket.
	@Test public void pushesAppsDebugTextToWebSocketClients() throws Exception
	{
		WebSocketClientFactory wsf = new WebSocketClientFactory();
		wsf.start();
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		try {
			NetworkWebServerTest.connect( wsf, "ws://127.0.0.1:" + JettyServer.s_port + "/", got );
			Intent i = new Intent( IOIOScript.m_appName + "_DsCmd" );
			i.putExtra( "Tag", "App: " );
			i.putExtra( "Type", "Debug" );
			i.putExtra( "Msg", "line1\nline2" );
			RuntimeEnvironment.getApplication().sendBroadcast( i );
			host.idle();
			assertEquals( "App: line1<br>line2", got.poll( 5, TimeUnit.SECONDS ) );
		}
		finally { wsf.stop(); }
	}
}
