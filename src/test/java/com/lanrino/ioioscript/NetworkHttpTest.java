package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//N1: the script's HttpRequest and UploadFile against a loopback server; replies come back to the callback
@RunWith(RobolectricTestRunner.class)
public class NetworkHttpTest
{
	HttpServer server;
	String base;

	@Before public void startServer() throws Exception
	{
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		//Answers "METHOD path?query|body"; /missing answers 404.
		server.createContext( "/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for( int n; (n = in.read( buf )) > 0; ) body.write( buf, 0, n );
			String type = ex.getRequestHeaders().getFirst( "Content-Type" );
			byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI() + "|" + type + "|" + body.toString( "UTF-8" )).getBytes( "UTF-8" );
			ex.sendResponseHeaders( ex.getRequestURI().getPath().equals( "/missing" ) ? 404 : 200, reply.length );
			OutputStream os = ex.getResponseBody();
			os.write( reply );
			os.close();
		} );
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After public void stopServer() { server.stop( 0 ); }

	@Test public void getAndPostRepliesComeBackToTheScriptsCallback()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "HttpRequest", "GET", base, "/hello", "name=Ann", "_cb0", "", "" );
		String js = event( host, "_cb0(" );
		assertTrue( js, js.startsWith( "_cb0(false,atob2(\"" ) && js.endsWith( ",200)" ) );
		assertEquals( "GET /hello?name=Ann|null|", reply( js ) );

		host.app( "HttpRequest", "POST", base, "/form", "a=x y", "_cb1", "X-Test=1", "" );
		js = event( host, "_cb1(" );
		assertTrue( js, js.startsWith( "_cb1(false," ) );
		assertEquals( "POST /form|application/x-www-form-urlencoded;charset=UTF-8|a=x+y", reply( js ) );
	}

	//Headers and options left out by the script: the request goes without them and its reply comes back.
	@Test public void requestWithLeftOutHeadersRepliesToTheCallback()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "HttpRequest", "GET", base, "/hello", "name=Ann", "_cb5" );
		assertEquals( "GET /hello?name=Ann|null|", reply( event( host, "_cb5(" ) ) );
	}

	@Test public void uploadFileIsSentAsAMultipartPost()
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "WriteFile", "/sdcard/up.txt", "file text" );
		host.app( "UploadFile", base + "/up", "/sdcard/up.txt", "_cb2", "who=me" );
		String js = event( host, "_cb2(" );
		assertTrue( js, js.startsWith( "_cb2(false," ) );
		String r = reply( js );
		assertTrue( r, r.startsWith( "POST /up|multipart/form-data; boundary=" ) );
		assertTrue( r, r.contains( "name=\"who\"\r\n\r\nme\r\n" ) );
		assertTrue( r, r.contains( "name=\"file\"; filename=\"up.txt\"" ) && r.contains( "\r\n\r\nfile text\r\n--" ) );
	}

	//An error status and a refused connection both reach the callback with error true.
	@Test public void errorReplyAndRefusedConnectionAreReportedAsErrors() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "HttpRequest", "GET", base, "/missing", "", "_cb3", "", "" );
		String js = event( host, "_cb3(" );
		assertTrue( js, js.startsWith( "_cb3(true," ) && js.endsWith( ",404)" ) );

		int port;
		try( ServerSocket s = new ServerSocket( 0, 1, java.net.InetAddress.getLoopbackAddress() ) ) { port = s.getLocalPort(); }
		host.app( "HttpRequest", "GET", "http://127.0.0.1:" + port, "/", "", "_cb4", "", "" );
		js = event( host, "_cb4(" );
		assertTrue( js, js.startsWith( "_cb4(true," ) && js.endsWith( ",0)" ) );
	}

	//The next event that calls fn; the test fails if none comes.
	static String event( ScriptHost host, String fn )
	{
		String js = host.nextEvent( fn );
		if( js == null ) fail( "no event for " + fn );
		return js;
	}

	//"status body" of a GET.
	static String get( String url )
	{
		try {
			HttpURLConnection con = (HttpURLConnection) new URL( url ).openConnection();
			con.setReadTimeout( 10000 );
			int status = con.getResponseCode();
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for( int n; in != null && (n = in.read( buf )) > 0; ) body.write( buf, 0, n );
			return status + " " + body.toString( "UTF-8" );
		}
		catch( Exception e ) { throw new RuntimeException( e ); }
	}

	//The text of the first atob2("...") in an event.
	static String reply( String js )
	{
		Matcher m = Pattern.compile( "atob2\\(\"([^\"]*)\"\\)" ).matcher( js );
		assertTrue( js, m.find() );
		return new String( Base64.decode( m.group( 1 ), Base64.DEFAULT ), java.nio.charset.StandardCharsets.UTF_8 );
	}

	//With CORS off, the app's page and a web view control fetch a GET through the app and hand an
	//error reply on as it is; a POST, whose body the app can't read, is left to the web view.
	@Test public void noCorsProxyPassesErrorRepliesAndLeavesPostsToTheWebView() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.act.m_noCORS = true;
		WebView control = host.obj( host.app( "CreateWebView", 1, 0.5, "NoCors", 0 ) );
		for( WebView w : new WebView[]{ host.web, control } )
		{
			WebResourceResponse r = w.getWebViewClient().shouldInterceptRequest( w, request( "GET", base + "/missing" ) );
			assertNotNull( r );
			assertEquals( 404, r.getStatusCode() );
			assertEquals( "GET /missing|null|", new String( r.getData().readAllBytes(), "UTF-8" ) );
			assertNull( w.getWebViewClient().shouldInterceptRequest( w, request( "POST", base + "/form" ) ) );
		}
	}

	//A page's request, as the web view hands it to its client.
	static WebResourceRequest request( final String method, final String url )
	{
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse( url ); }
			public boolean isForMainFrame() { return false; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return method; }
			public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
		};
	}
}
