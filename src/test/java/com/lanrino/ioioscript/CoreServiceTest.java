package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lanrino.droidscript.ScriptService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Y1: the headless service runs user/Service.js and answers a bound client. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest
{
	@Before public void setUp() { ScriptHost.retirePumps(); }

	@Test public void serviceRunsItsScriptAndAnswersAClient() throws Exception
	{
		ScriptService svc = Robolectric.buildService( ScriptService.class ).create().get();
		ScriptEng eng = svc.engine;
		ScriptHost host = new ScriptHost( eng.m_webChrome, eng );
		String page = shadowOf( eng ).getLastLoadDataWithBaseURL().data;
		assertTrue( page, page.contains( "src='Service.js'" ) );
		//The page has loaded Service.js (what app.js's OnCreate reports).
		host.loaded();

		final List<String> got = new ArrayList<String>();
		Messenger client = new Messenger( new Handler( Looper.getMainLooper() ) {
			@Override public void handleMessage( Message m ) { got.add( m.getData().getString( "msg" ) ); }
		} );
		Message msg = Message.obtain( null, 0, 0, 0 );
		msg.replyTo = client;
		Bundle data = new Bundle();
		data.putString( "cmd", "hello" );
		msg.setData( data );
		new Messenger( svc.onBind( new Intent() ) ).send( msg );

		assertEquals( "if(typeof OnMessage=='function') OnMessage(atob2(\"aGVsbG8=\"))", host.nextEvent() );
		//Service.js's OnMessage answers.
		host.app( "SendMessage", "Got hello" );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "[Got hello]", got.toString() );
	}

	@Test public void aClientPutsTheServiceInTheForeground() throws Exception
	{
		ScriptService svc = Robolectric.buildService( ScriptService.class ).create().get();
		Message msg = Message.obtain( null, 0, 0, 0 );
		Bundle data = new Bundle();
		for( String k : new String[]{ "title", "text", "importance", "options" } ) data.putString( k, k );
		data.putString( "cmd", "_foreground" );
		msg.setData( data );
		new Messenger( svc.onBind( new Intent() ) ).send( msg );
		shadowOf( Looper.getMainLooper() ).idle();
		assertNotNull( shadowOf( svc ).getLastForegroundNotification() );
		assertEquals( "title", shadowOf( shadowOf( svc ).getLastForegroundNotification() ).getContentTitle() );
	}
}
