package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ContextWrapper;
import android.os.Binder;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrino.androidscript.AndroidScript;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.LicenseResultRunnable;

/** P3: the full version's licence check, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PluginsLicenceTest
{
	/** What the check tells its caller. */
	static class Told implements LicenseCheckCallback
	{
		final List<String> got = Collections.synchronizedList( new ArrayList<String>() );
		public void Load() { got.add( "Load" ); }
		public void Unload() { got.add( "Unload" ); }
		public void Error( ErrorCode e ) { got.add( e.name() ); }
	}

	@Before public void retireOldPumps() { ScriptHost.retirePumps(); }

	static ScriptHost startFullVersion()
	{
		ScriptHost host = new ScriptHost( Robolectric.buildActivity( AndroidScript.class ).setup() );
		host.idle();
		return host;
	}

	//The address of the page the app opened (the start's permission request passed over).
	static String viewed( ScriptHost host )
	{
		for( Intent i; (i = shadowOf( host.act ).getNextStartedActivity()) != null; )
			if( Intent.ACTION_VIEW.equals( i.getAction() ) ) return i.getDataString();
		return null;
	}

	static String text( Dialog d, int id ) { return ((TextView) d.findViewById( id )).getText().toString(); }

	@Test public void fullVersionIsRefusedAndShowsTheUnlicensedDialog()
	{
		ScriptHost host = startFullVersion();
		assertNotNull( host.act.m_Checker );
		AlertDialog dlg = (AlertDialog) shadowOf( host.act ).getDialogById( 0 );
		assertTrue( dlg.isShowing() );
		assertEquals( "Application not licensed", text( dlg, host.act.getResources().getIdentifier( "alertTitle", "id", "android" ) ) );
		//Buy opens the store's page of the app and ends it.
		dlg.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		host.idle();
		assertEquals( "market://details?id=" + host.act.getPackageName(), viewed( host ) );
		assertTrue( host.act.isFinishing() );
		assertTrue( ShadowProcess.wasKilled( android.os.Process.myPid() ) );
	}

	@Test public void quitEndsTheFullVersionAndTheCheckerWithoutTheStore()
	{
		ScriptHost host = startFullVersion();
		AlertDialog dlg = (AlertDialog) shadowOf( host.act ).getDialogById( 0 );
		dlg.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		host.idle();
		assertNull( viewed( host ) );
		assertTrue( host.act.isFinishing() );
		Thread checkerThread = host.act.m_Checker.handler.getLooper().getThread();
		try { checkerThread.join( 5000 ); } catch( InterruptedException e ) {}
		assertFalse( checkerThread.isAlive() );
	}

	@Test public void freeVersionMakesNoCheck()
	{
		ScriptHost host = ScriptHost.start();
		assertNull( host.act.m_Checker );
		assertNull( shadowOf( host.act ).getDialogById( 0 ) );
	}

	//The vendor build's licence file is checked against a password from the native GetClock, which the
	//native stand-in does not define: no file makes the build premium.
	@Test public void licenceFileCannotPassWithoutTheNativeKey() throws Exception
	{
		ScriptHost host = ScriptHost.start();
		Settings.Secure.putString( host.act.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef" );
		File lic = new File( Environment.getExternalStorageDirectory(), "DroidScript/.license.txt" );
		lic.getParentFile().mkdirs();
		try( FileWriter w = new FileWriter( lic ) ) { w.write( "1234567" ); }
		ContextWrapper vendor = new ContextWrapper( host.act ) {
			@Override public String getPackageName() { return "com.lanrino.androidscript"; }
		};
		ChromeClient.s_isUserAPK = false;
		ChromeClient.s_isCogs = false;
		try { new ChromeClient().Init( vendor, null, null, new WebView( host.act ) ); fail(); }
		catch( UnsatisfiedLinkError e ) { assertTrue( e.getMessage(), e.getMessage().contains( "GetClock" ) ); }
		assertFalse( ChromeClient.s_isCogs );
	}

	@Test public void strictPolicyAllowsOnlyAfterLicensed()
	{
		StrictPolicy p = new StrictPolicy();
		assertFalse( p.allowAccess() );
		p.processServerResponse( Policy.LicenseResponse.NOT_LICENSED, null );
		assertFalse( p.allowAccess() );
		p.processServerResponse( Policy.LicenseResponse.LICENSED, null );
		assertTrue( p.allowAccess() );
		//Only the last answer counts.
		p.processServerResponse( Policy.LicenseResponse.RETRY, null );
		assertFalse( p.allowAccess() );
	}

	//Each answer of the service as the result runnable takes it, on a check that is still open.
	static List<String> answer( LicenseChecker checker, int code )
	{
		Told told = new Told();
		LicenseGate gate = new LicenseGate( new StrictPolicy(), new NullDeviceLimiter(), told, 7, checker.packageName, checker.versionCode );
		checker.activeChecks.add( gate );
		new LicenseResultRunnable( new LicenseListener( checker, gate ), code, "0|7|" + checker.packageName + "|" + checker.versionCode + "|u|1", "c2ln" ).run();
		assertFalse( checker.activeChecks.contains( gate ) );
		return told.got;
	}

	@Test public void serviceAnswersMapToTheirOutcomes()
	{
		LicenseChecker checker = new LicenseChecker( RuntimeEnvironment.getApplication(), new StrictPolicy(), null );
		//Licensed answers must carry a signature the app's key verifies: without a key none does.
		assertEquals( "[Unload]", answer( checker, 0 ).toString() );
		assertEquals( "[Unload]", answer( checker, 2 ).toString() );
		assertEquals( "[Unload]", answer( checker, 1 ).toString() );
		assertEquals( "[Unload]", answer( checker, 4 ).toString() );
		assertEquals( "[NOT_MARKET_MANAGED]", answer( checker, 3 ).toString() );
		assertEquals( "[INVALID_PACKAGE_NAME]", answer( checker, 258 ).toString() );
		assertEquals( "[NON_MATCHING_UID]", answer( checker, 259 ).toString() );
		checker.onDestroy();
	}

	@Test public void withoutAKeyTheCheckEndsAtOnceWithInvalidPublicKey()
	{
		LicenseChecker checker = new LicenseChecker( RuntimeEnvironment.getApplication(), new StrictPolicy(), "" );
		Told told = new Told();
		checker.init( told );
		assertEquals( "[INVALID_PUBLIC_KEY]", told.got.toString() );
		assertTrue( checker.pendingChecks.isEmpty() && checker.service == null );
		checker.onDestroy();
	}

	@Test public void theLicensingServiceStandInRefuses() throws Exception
	{
		LicenseChecker checker = new LicenseChecker( RuntimeEnvironment.getApplication(), new StrictPolicy(), null );
		Told told = new Told();
		LicenseGate gate = new LicenseGate( checker.policy, new NullDeviceLimiter(), told, 9, checker.packageName, checker.versionCode );
		//Queued as init queues it; the connection to the service sends it.
		checker.pendingChecks.offer( gate );
		checker.onServiceConnected( null, new Binder() );
		for( int i = 0; i < 500 && told.got.isEmpty(); i++ ) Thread.sleep( 10 );
		assertEquals( "[Unload]", told.got.toString() );
		assertFalse( checker.activeChecks.contains( gate ) );
		checker.onDestroy();
	}

	@Test public void timeoutDeniesAccessAndEndsTheCheck()
	{
		LicenseChecker checker = new LicenseChecker( RuntimeEnvironment.getApplication(), new StrictPolicy(), null );
		Told told = new Told();
		LicenseGate gate = new LicenseGate( checker.policy, new NullDeviceLimiter(), told, 5, checker.packageName, checker.versionCode );
		checker.activeChecks.add( gate );
		LicenseListener l = new LicenseListener( checker, gate );
		l.timeout.run();
		assertEquals( "[Unload]", told.got.toString() );
		assertFalse( checker.activeChecks.contains( gate ) );
		//The service's answer after the timeout is not taken.
		new LicenseResultRunnable( l, 3, null, null ).run();
		assertEquals( "[Unload]", told.got.toString() );
		checker.onDestroy();
	}

	@Test public void obfuscatedPreferencesRoundTripAndRejectTampering()
	{
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences( "lic", Context.MODE_PRIVATE );
		PreferenceObfuscator po = new PreferenceObfuscator( prefs, new Obfuscator() {
			public String obfuscate( String s ) { return "x" + new StringBuilder( s ).reverse(); }
			public String unobfuscate( String s ) throws ValidationException {
				if( !s.startsWith( "x" ) ) throw new ValidationException( "bad" );
				return new StringBuilder( s.substring( 1 ) ).reverse().toString();
			}
		} );
		po.putString( "lastResponse", "RETRY" );
		assertNull( "written only on commit", prefs.getString( "lastResponse", null ) );
		po.commit();
		assertEquals( "xYRTER", prefs.getString( "lastResponse", null ) );
		assertEquals( "RETRY", po.getString( "lastResponse", "none" ) );
		prefs.edit().putString( "lastResponse", "LICENSED" ).commit();
		assertEquals( "none", po.getString( "lastResponse", "none" ) );
	}
}
