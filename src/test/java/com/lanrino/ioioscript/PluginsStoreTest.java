package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P2: the store (billing stand-in: nothing paid), the ad view (no ad) and the cloud store. */
@RunWith(RobolectricTestRunner.class)
public class PluginsStoreTest
{

	@Test public void storeReportsNoPurchaseAndPaidPluginsStayLocked()
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreatePlayStore" );
		host.call( id, "Pla.GetPurchases", "_cb0", "inapp" );
		assertEquals( "_Call('" + id + "',_cb0,[[]])", host.nextEvent() );
		host.call( id, "Pla.GetPurchases", "_cb1", "subs" );
		assertEquals( "_Call('" + id + "',_cb1,[[]])", host.nextEvent() );
		//A paid plugin (even in a built app) is only licensed by a purchase or a premium subscription.
		assertNull( host.app( "CreatePlugin", "com.example.ApkBuilder", "" ) );
		host.idle();
		boolean told = false;
		for( Dialog d : ShadowDialog.getShownDialogs() )
			told |= d.findViewById( android.R.id.message ) != null && "Plugin 'ApkBuilder' not licensed!".equals( ((TextView) d.findViewById( android.R.id.message )).getText().toString() );
		assertTrue( told );
	}

	@Test public void adViewReportsNoAd()
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateAdView", "banner", "unit1", 1, 0.1, "" );
		host.call( id, "Adv.SetOnStatus", "_cb0" );
		host.call( id, "Adv.Load" );
		assertEquals( "_Call('" + id + "',_cb0,[\"ERROR\"])", host.nextEvent() );
	}

	@Test public void cloudStoreSavesAndLoadsThroughTheServerItsSettingNames() throws Exception
	{
		BlockingQueue<String> got = new ArrayBlockingQueue<String>( 4 );
		String[] saved = { "{}" };
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for( int b; (b = in.read()) > -1; ) body.write( b );
			got.add( ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString( "UTF-8" ) );
			//A store of one record: a save keeps what it posts, a load answers with it.
			if( ex.getRequestURI().getPath().endsWith( "/save" ) ) saved[0] = body.toString( "UTF-8" );
			byte[] reply = saved[0].getBytes( "UTF-8" );
			ex.sendResponseHeaders( 200, reply.length );
			ex.getResponseBody().write( reply );
			ex.close();
		} );
		server.start();
		String old = CloudStoreIF.s_server;
		try {
			CloudStoreIF.s_server = "http://127.0.0.1:" + server.getAddress().getPort();
			ScriptHost host = ScriptHost.started();
			String id = host.app( "CreateCloudStore", "key1" );
			host.call( id, "Clo.Save", "notes", "{\"a\":1}", "_cb0", "" );
			assertEquals( "POST /store/save {\"key\":\"key1\",\"file\":\"notes\",\"options\":\"\",\"id\":\"_data\",\"value\":{\"a\":1}}", got.poll( 10, TimeUnit.SECONDS ) );
			NetworkHttpTest.event( host, "_cb0(" );
			host.call( id, "Clo.Load", "notes", "_cb1", "" );
			assertEquals( "POST /store/load {\"key\":\"key1\",\"file\":\"notes\",\"options\":\"\",\"id\":\"_data\"}", got.poll( 10, TimeUnit.SECONDS ) );
			assertTrue( NetworkHttpTest.reply( NetworkHttpTest.event( host, "_cb1(" ) ).contains( "\"value\":{\"a\":1}" ) );
		}
		finally { CloudStoreIF.s_server = old; server.stop( 0 ); }
	}
}
