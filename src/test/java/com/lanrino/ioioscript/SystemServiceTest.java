package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.lanrino.droidscript.ScriptService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemServiceTest
{
	@Test public void scriptMessagesItsServiceAndHearsTheAnswer() throws Exception
	{
		ScriptHost host = SystemAlarmsTest.start();
		//The device runs the app's script service; binding to it gives its messenger.
		ScriptService svc = Robolectric.buildService( ScriptService.class ).create().get();
		ChromeClient scc = svc.engine.m_webChrome;
		scc.onJsPrompt( svc.engine, "", "App", "App.Loaded", null );
		scc.onJsPrompt( svc.engine, "", "App", "App.StartDone", null );
		ComponentName cn = new ComponentName( host.act.getPackageName(), ScriptService.class.getName() );
		shadowOf( RuntimeEnvironment.getApplication() ).setComponentNameAndServiceForBindService( cn, svc.onBind( new Intent() ) );

		String ser = host.app( "CreateService", "this", "this", "_cb0", "" );
		assertEquals( cn, shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedService().getComponent() );
		assertEquals( "_Call('" + ser + "',_cb0,[])", SystemAlarmsTest.event( host, "_Call" ) );
		host.call( ser, "Ser.SetOnMessage", "_cb1" );
		host.call( ser, "Ser.SendMsg", "hello" );
		assertEquals( "if(typeof OnMessage=='function') OnMessage(atob2(\"aGVsbG8=\"))", SystemAlarmsTest.event( svc.engine, "if(typeof OnMessage" ) );
		//The service's script answers its clients.
		scc.onJsPrompt( svc.engine, "", "App", "App.SendMessage\fGot hello", null );
		assertEquals( "_Call('" + ser + "',_cb1,[atob2(\"R290IGhlbGxv\")])", SystemAlarmsTest.event( host, "_Call" ) );
		host.call( ser, "Ser.Stop" );
		assertEquals( cn, shadowOf( RuntimeEnvironment.getApplication() ).getNextStoppedService().getComponent() );
	}
}
