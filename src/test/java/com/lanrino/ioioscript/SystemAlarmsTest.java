package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SystemAlarmsTest
{
	static ShadowAlarmManager alarms()
	{
		return shadowOf( (AlarmManager) RuntimeEnvironment.getApplication().getSystemService( Context.ALARM_SERVICE ) );
	}

	@Test public void alarmSetByScriptFiresItsCallback() throws Exception
	{
		ScriptHost host = start();
		host.app( "SetAlarm", "Set", 7, "_cb0", System.currentTimeMillis() + 60000, 0, "" );
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals( AlarmManager.RTC_WAKEUP, alarm.type );
		//The device fires the alarm: its broadcast reaches AlarmReceiver, which starts the app again.
		alarm.operation.send();
		host.idle();
		Intent start = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
		assertEquals( "com.lanrino.androidscriptfree.AndroidScriptFree", start.getComponent().getClassName() );
		host.act.onNewIntent( start );
		assertEquals( "_cb0(7)", event( host, "_cb0" ) );
	}

	//A global function given as the alarm's callback goes by its own name, which the script that the alarm starts again knows.
	@Test public void namedAlarmCallbackRunsWhenTheAlarmRestartsTheScript() throws Exception
	{
		File f = new File( RuntimeEnvironment.getApplication().getFilesDir(), "Alarm.js" );
		Files.write( f.toPath(), ("function OnStart() { lay = app.CreateLayout( 'linear', '' ); btn = app.CreateButton( 'Set' ); lay.AddChild( btn ); app.AddLayout( lay );\n"
			+ "  btn.SetOnClick( function() { app.SetAlarm( 'Set', 7, OnAlarm, Date.now() + 60000 ); } ); }\n"
			+ "function OnAlarm( id ) { app.ShowPopup( 'Alarm ' + id ); }\n").getBytes() );
		try {
			IOIOScript act = ScriptHost.start( UserActivity.class, f.getPath(), "fast" ).act;
			CoreFastTest.idle();
			CoreFastTest.find( act.m_mainView, android.widget.Button.class ).performClick();
			CoreFastTest.idle();
			alarms().getNextScheduledAlarm().operation.send();
			CoreFastTest.idle();
			//The receiver starts NewActivity on the file, which in a built user app runs the app's own script: the file's activity runs it here.
			Intent restart = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
			ScriptHost.retirePumps();
			new ScriptHost( Robolectric.buildActivity( UserActivity.class, restart.setClass( RuntimeEnvironment.getApplication(), UserActivity.class ) ).setup() );
			CoreFastTest.idle();
			assertEquals( "Alarm 7", ShadowToast.getTextOfLatestToast() );
		}
		finally { ChromeClient.s_isV8 = false; }
	}

	@Test public void jobScheduledByScriptRunsItsScript()
	{
		ScriptHost host = start();
		host.app( "ScheduleJob", 1000, "repeat" );
		JobScheduler js = (JobScheduler) host.act.getSystemService( Context.JOB_SCHEDULER_SERVICE );
		JobInfo job = js.getPendingJob( 0 );
		assertEquals( DSJobService.class.getName(), job.getService().getClassName() );
		assertEquals( 1000, job.getMinLatencyMillis() );
		//The scheduler starts the job: its service loads Job.js in a script engine and schedules the next run.
		js.cancelAll();
		DSJobService svc = Robolectric.buildService( DSJobService.class ).create().get();
		assertTrue( svc.onStartJob( null ) );
		assertSame( svc, DSJobService.s_this );
		String page = shadowOf( svc.scriptEngine ).getLastLoadDataWithBaseURL().data;
		assertTrue( page, page.contains( "src='Job.js'" ) );
		assertNotNull( js.getPendingJob( 0 ) );
	}

	@Test public void alarmsRepeatAndCancelThroughTheirReceiver() throws Exception
	{
		ScriptHost host = start();
		host.app( "SetAlarm", "Repeat", 3, "_cb0", System.currentTimeMillis() + 60000, 3600000, "" );
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals( 3600000, alarm.interval );
		//A mutable PendingIntent must name its receiver (Android 14 refuses an implicit one).
		assertEquals( AlarmReceiver.class.getName(), shadowOf( alarm.operation ).getSavedIntent().getComponent().getClassName() );
		host.app( "SetAlarm", "Cancel", 3, "_cb0", 0, 0, "" );
		assertTrue( alarms().getScheduledAlarms().isEmpty() );
	}

	@Test public void firedAlarmStartsTheServiceOrTheFileItNames()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		AlarmReceiver receiver = new AlarmReceiver();
		receiver.onReceive( ctx, new Intent().putExtra( NewActivity.EXTRA_APP_ALARM, "OnAlarm" )
			.putExtra( NewActivity.EXTRA_APP_ALARM_ID, 2 ).putExtra( NewActivity.EXTRA_APP_ALARM_OPTIONS, "service" ) );
		Intent svc = shadowOf( (android.app.Application) ctx ).getNextStartedService();
		assertEquals( "com.lanrino.droidscript.ScriptService", svc.getComponent().getClassName() );
		assertEquals( "OnAlarm", svc.getStringExtra( NewActivity.EXTRA_APP_ALARM ) );
		receiver.onReceive( ctx, new Intent().putExtra( NewActivity.EXTRA_APP_ALARM, "OnAlarm" ).putExtra( NewActivity.EXTRA_APP_ALARM_OPTIONS, "app" )
			.putExtra( NewActivity.EXTRA_APP_FILE, "/sdcard/Demo/Demo.js" ).putExtra( NewActivity.EXTRA_APP_OPTIONS, "fast" ) );
		Intent act = shadowOf( (android.app.Application) ctx ).getNextStartedActivity();
		assertEquals( NewActivity.class.getName(), act.getComponent().getClassName() );
		assertEquals( "/sdcard/Demo/Demo.js", act.getStringExtra( NewActivity.EXTRA_APP_FILE ) );
		assertEquals( "fast", act.getStringExtra( NewActivity.EXTRA_APP_OPTIONS ) );
		//An alarm intent without extras starts nothing.
		receiver.onReceive( ctx, new Intent() );
		assertNull( shadowOf( (android.app.Application) ctx ).getNextStartedActivity() );
	}

	@Test public void jobWithoutRepeatRunsOnce()
	{
		ScriptHost host = start();
		host.app( "ScheduleJob", 500, "" );
		JobScheduler js = (JobScheduler) host.act.getSystemService( Context.JOB_SCHEDULER_SERVICE );
		js.cancelAll();
		Robolectric.buildService( DSJobService.class ).create().get().onStartJob( null );
		assertNull( js.getPendingJob( 0 ) );
	}

	@Test public void postedNotificationIsBroadcastWithItsFields()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		DSNotifyService svc = Robolectric.buildService( DSNotifyService.class ).create().get();
		Notification n = new Notification.Builder( ctx, "c" ).setContentTitle( "Hi" ).setContentText( "There" ).build();
		svc.onNotificationPosted( new StatusBarNotification( "com.other", "com.other", 1, null, 0, 0, n, Process.myUserHandle(), null, 0 ) );
		List<Intent> sent = shadowOf( (android.app.Application) ctx ).getBroadcastIntents();
		Intent i = sent.get( sent.size() - 1 );
		assertEquals( Utils.GetAppLabel( ctx ) + "_OnNotify", i.getAction() );
		assertEquals( "com.other", i.getStringExtra( "package" ) );
		assertEquals( "Hi", i.getStringExtra( "title" ) );
		assertEquals( "There", i.getStringExtra( "message" ) );
		assertEquals( "Normal", i.getStringExtra( "type" ) );
	}

	//Starts the app with an event queue of its own: the pumps of apps started by earlier tests
	//still wait on the old one (under Robolectric each test has its own main looper).
	static ScriptHost start()
	{
		ChromeClient.s_eventQueue = new LinkedBlockingQueue<EventInf>();
		return ScriptHost.start().loaded();
	}

	//The next script run in the page that starts with this text, earlier ones answered and skipped.
	//Events are told apart by their callbacks (two events of the same text can be one String), and
	//the wait is in real time too: the pump and the readers are threads of their own.
	static String event( ScriptHost host, String start ) throws InterruptedException { return event( host.web, start ); }

	static String event( WebView web, String start ) throws InterruptedException
	{
		ShadowWebView sw = shadowOf( web );
		for( int i = 0; i < 300; i++ )
		{
			shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 10 ) );
			ValueCallback<String> cb = sw.getLastEvaluatedJavascriptCallback();
			if( cb == null || s_answered.contains( cb ) ) { Thread.sleep( 10 ); continue; }
			s_answered.add( cb );
			String js = sw.getLastEvaluatedJavascript();
			cb.onReceiveValue( "null" );
			if( js.startsWith( start ) ) return js;
		}
		return null;
	}
	static final Set<Object> s_answered = Collections.newSetFromMap( new IdentityHashMap<Object, Boolean>() );
}
