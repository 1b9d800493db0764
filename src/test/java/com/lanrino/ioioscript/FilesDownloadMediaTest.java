package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesDownloadMediaTest
{
	HttpServer server;
	final List<String> headers = new ArrayList<String>();

	//A loopback server: /data.bin answers 10000 bytes, /doc too with a name in Content-Disposition,
	//anything else 404.
	String serve() throws Exception
	{
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/", ex -> {
			headers.add( ex.getRequestHeaders().getFirst( "X-Token" ) );
			byte[] body = new byte[10000];
			if( ex.getRequestURI().getPath().equals( "/slow" ) ) {
				//Half now, half a moment later.
				ex.sendResponseHeaders( 200, body.length );
				OutputStream out = ex.getResponseBody();
				out.write( body, 0, 5000 ); out.flush();
				try { Thread.sleep( 1000 ); } catch( InterruptedException e ) {}
				out.write( body, 5000, 5000 ); out.close();
				return;
			}
			if( ex.getRequestURI().getPath().equals( "/doc" ) ) ex.getResponseHeaders().add( "Content-Disposition", "attachment; filename=\"report.pdf\"; size=10000" );
			boolean ok = ex.getRequestURI().getPath().matches( "/data.bin|/doc" );
			ex.sendResponseHeaders( ok ? 200 : 404, ok ? body.length : -1 );
			if( ok ) { OutputStream out = ex.getResponseBody(); out.write( body ); out.close(); }
			ex.close();
		} );
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After public void stop() { if( server != null ) server.stop( 0 ); }


	@Test public void scriptDownloadsAFileWithProgressAndCompletion() throws Exception
	{
		String url = serve();
		ScriptHost host = ScriptHost.start().loaded();
		String dl = host.app( "CreateDownloader", "" );
		host.call( dl, "Dow.SetOnDownload", "_cb1" );
		host.call( dl, "Dow.SetOnComplete", "_cb2" );
		host.app( "MakeFolder", "/sdcard/Dl" );
		host.call( dl, "Dow.Download", url + "/data.bin", "/sdcard/Dl" );
		String js = host.nextEvent( "_cb1" );
		File file = new File( Environment.getExternalStorageDirectory(), "Dl/data.bin" );
		assertTrue( js, js.contains( file.getPath() ) );
		assertNotNull( host.nextEvent( "_cb2" ) );
		assertEquals( 10000, file.length() );
		assertEquals( "true", host.call( dl, "Dow.IsComplete" ) );
		assertEquals( "1.0", host.call( dl, "Dow.GetProgress" ) );
		ProgressDialog dlg = ((DownLoadIF) host.obj( dl )).progressDialog;
		assertEquals( 100, dlg.getProgress() );
		assertFalse( dlg.isShowing() );
	}

	@Test public void namedDownloadSendsHeadersAndReportsServerErrors() throws Exception
	{
		String url = serve();
		ScriptHost host = ScriptHost.start().loaded();
		String dl = host.app( "CreateDownloader", "NoDialog" );
		host.call( dl, "Dow.SetOnError", "_cb3" );
		host.call( dl, "Dow.SetOnComplete", "_cb4" );
		host.app( "MakeFolder", "/sdcard/Dl2" );
		host.call( dl, "Dow.Download", url + "/data.bin," + url + "/none", "/sdcard/Dl2", "got.bin", "X-Token=abc" );
		String js = host.nextEvent( "_cb3" );
		assertTrue( js, js.contains( "404" ) );
		assertNotNull( host.nextEvent( "_cb4" ) );
		assertEquals( "[abc, abc]", headers.toString() );
		//With several urls and a name, each file is named by its index.
		assertEquals( 10000, new File( Environment.getExternalStorageDirectory(), "Dl2/0" ).length() );
	}

	//A header value may hold "=", and the server's name for a file whose url has none is taken
	//without the header's other parameters.
	@Test public void serverNamedDownloadWithAPaddedTokenHeader() throws Exception
	{
		String url = serve();
		ScriptHost host = ScriptHost.start().loaded();
		String dl = host.app( "CreateDownloader", "NoDialog" );
		host.call( dl, "Dow.SetOnDownload", "_cb7" );
		host.app( "MakeFolder", "/sdcard/Dl4" );
		host.call( dl, "Dow.Download", url + "/doc", "/sdcard/Dl4", "undefined", "X-Token=YWI=" );
		String js = host.nextEvent( "_cb7" );
		File file = new File( Environment.getExternalStorageDirectory(), "Dl4/report.pdf" );
		assertTrue( js, js.contains( file.getPath() + "\"" ) );
		assertEquals( 10000, file.length() );
		assertEquals( "[YWI=]", headers.toString() );
	}

	@Test public void cancellingTheDialogStopsTheDownloadAndDeletesThePart() throws Exception
	{
		String url = serve();
		ScriptHost host = ScriptHost.start().loaded();
		String dl = host.app( "CreateDownloader", "" );
		host.call( dl, "Dow.SetOnCancel", "_cb6" );
		host.app( "MakeFolder", "/sdcard/Dl3" );
		host.call( dl, "Dow.Download", url + "/slow", "/sdcard/Dl3" );
		DownLoadIF d = host.obj( dl );
		ScriptHost.waitFor( 5000, () -> d.bytesRead != 0 );
		d.progressDialog.cancel();
		String js = host.nextEvent( "_cb6" );
		File part = new File( Environment.getExternalStorageDirectory(), "Dl3/slow" );
		assertTrue( js, js.contains( part.getPath() ) );
		assertFalse( part.exists() );
		assertEquals( "false", host.call( dl, "Dow.IsComplete" ) );
	}

	//Robolectric has no media provider: this one answers two tracks and records the query.
	public static class Media extends ContentProvider
	{
		static Uri uri; static String selection, order;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query( Uri u, String[] p, String sel, String[] args, String sort )
		{
			uri = u; selection = sel; order = sort;
			MatrixCursor c = new MatrixCursor( new String[]{ "_id", "title", "album_id", "album", "artist_id", "artist", "duration", "_size" } );
			c.addRow( new Object[]{ 1, "Song \"One\"", 5, "Album", 7, "Artist", 1000, 2000 } );
			c.addRow( new Object[]{ 2, "Two", 5, "Album", 7, "Artist", 3000, 4000 } );
			return c;
		}
		@Override public String getType( Uri u ) { return null; }
		@Override public Uri insert( Uri u, ContentValues v ) { return null; }
		@Override public int delete( Uri u, String s, String[] a ) { return 0; }
		@Override public int update( Uri u, ContentValues v, String s, String[] a ) { return 0; }
	}

	@Test public void scriptQueriesTheMediaStore() throws Exception
	{
		Robolectric.setupContentProvider( Media.class, "media" );
		ScriptHost host = ScriptHost.start().loaded();
		String ms = host.app( "CreateMediaStore" );
		host.call( ms, "Med.SetOnMediaResult", "_cb5" );
		host.call( ms, "Med.QueryMedia", "artist='Artist'", "title", "external" );
		String js = host.nextEvent( "_cb5" );
		assertNotNull( js );
		assertEquals( "content://media/external/audio/media", Media.uri.toString() );
		assertEquals( "artist='Artist'", Media.selection );
		assertEquals( "title", Media.order );
		assertTrue( js, js.contains( "uri:\"content://media/external/audio/media/2\"" ) );
		//The page's engine runs the event, and the callback gets the quoted title as it is.
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString( scope, "function _Call( id, f, args ) { f.apply( null, args ) }\n"
				+ "function _cb5( list ) { title = list[0].title }\n" + js, "event", 1, null );
			assertEquals( js, "Song \"One\"", scope.get( "title", scope ) );
		}
		finally { Context.exit(); }
	}

	//Fast mode: a track whose title holds quotes reaches the script's callback as it is.
	@Test public void fastModeScriptGetsTracksWithQuotes() throws Exception
	{
		Robolectric.setupContentProvider( Media.class, "media" );
		File f = new File( RuntimeEnvironment.getApplication().getFilesDir(), "Media.js" );
		Files.write( f.toPath(), ("function OnStart() { ms = app.CreateMediaStore(); ms.SetOnMediaResult( OnMedia ); ms.QueryMedia( '', '', 'external' ); }\n"
			+ "function OnMedia( list ) { app.ShowPopup( list[0].title + ' ' + list.length ); }\n").getBytes() );
		try {
			ScriptHost.start( UserActivity.class, f.getPath(), "fast" );
			for( int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++ ) CoreFastTest.idle();
			assertEquals( "Song \"One\" 2", ShadowToast.getTextOfLatestToast() );
		}
		finally { ChromeClient.s_isV8 = false; }
	}
}
