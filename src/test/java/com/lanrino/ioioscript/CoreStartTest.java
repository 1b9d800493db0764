package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;

import com.lanrino.androidscriptfree.AndroidScriptFree;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** S1 start of the built user app, S2 a child activity on a script file. */
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest
{
	@After public void reset() { ChromeClient.s_isUserAPK = true; IOIOScript.s_isHtmlApp = false; ChromeClient.s_isP5 = false; }

	@Test public void launcherShowsTheAppAndLoadsItsPage()
	{
		ScriptHost host = ScriptHost.start();
		IOIOScript act = host.act;
		assertTrue( act.m_drawerView instanceof DrawerLayout );
		assertNotNull( act.m_leftDrawer );
		assertSame( act.m_mainView, host.web.getParent() );
		//The options of assets/ops ("portrait").
		assertEquals( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation() );
		String page = shadowOf( host.web ).getLastLoadDataWithBaseURL().data;
		assertTrue( page, page.contains( "src='file:///android_asset/app.js'" ) );
		assertTrue( page, page.contains( "<script src='_main_.js'>" ) );
		assertTrue( page, page.contains( "OnCreate(" ) );
		assertEquals( "file:///android_asset/user/", shadowOf( host.web ).getLastLoadDataWithBaseURL().baseUrl );
		assertNotNull( shadowOf( host.web ).getJavascriptInterface( "_bridge" ) );
	}

	@Test public void startWaitsForThePermissionsAndGoesOnWhenDeniedAsBuildJsonSays()
	{
		ActivityController<AndroidScriptFree> ctrl = Robolectric.buildActivity( AndroidScriptFree.class ).setup();
		IOIOScript act = ctrl.get();
		ShadowActivity.PermissionsRequest req = shadowOf( act ).getLastRequestedPermission();
		assertTrue( Arrays.toString( req.requestedPermissions ), Arrays.asList( req.requestedPermissions ).contains( "android.permission.READ_CONTACTS" ) );
		assertNull( act.m_chromeClient );
		//user/build.json: noPermsAction "continue".
		act.onRequestPermissionsResult( req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length] );
		assertNotNull( act.m_chromeClient );
		assertTrue( act.m_gotPerms );
	}

	@Test public void vendorBuildMeetsTheModifiedAlert()
	{
		ScriptHost host = ScriptHost.start();
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.lanrino.androidscript";
		pi.versionName = "2.78";
		pi.signatures = new Signature[]{ new Signature( "0102030405" ) };
		shadowOf( host.act.getPackageManager() ).installPackage( pi );
		ContextWrapper vendor = new ContextWrapper( host.act ) {
			@Override public String getPackageName() { return "com.lanrino.androidscript"; }
		};
		ChromeClient.s_isUserAPK = false;
		ChromeClient cc = new ChromeClient();
		assertTrue( cc.Init( vendor, null, null, new WebView( host.act ) ) );
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( "WARNING", shadowOf( dlg ).getTitle().toString() );
		assertTrue( shadowOf( dlg ).getMessage().toString().contains( "modified" ) );
		assertNull( cc.m_bridge );
	}

	@Test public void childActivityRunsTheScriptFileOfItsIntent() throws Exception
	{
		File dir = new File( RuntimeEnvironment.getApplication().getFilesDir(), "child" );
		dir.mkdirs();
		try( FileWriter w = new FileWriter( new File( dir, "Child.js" ) ) ) { w.write( "function OnStart(){}" ); }
		ScriptHost host = ScriptHost.start( UserActivity.class, dir + "/Child.js", "" );
		String page = shadowOf( host.web ).getLastLoadDataWithBaseURL().data;
		assertTrue( page, page.contains( "<script src='Child.js'>" ) );
		assertEquals( "file://" + dir + "/", shadowOf( host.web ).getLastLoadDataWithBaseURL().baseUrl );
	}

	@Test public void anHtmlAppLoadsItsPageInsteadOfTheScripts() throws Exception
	{
		File dir = new File( RuntimeEnvironment.getApplication().getFilesDir(), "html" );
		dir.mkdirs();
		try( FileWriter w = new FileWriter( new File( dir, "Page.js" ) ) ) { w.write( "" ); }
		//A built user app's page is always _main_.html.
		try( FileWriter w = new FileWriter( new File( dir, "_main_.html" ) ) ) { w.write( "<html></html>" ); }
		ScriptHost host = ScriptHost.start( UserActivity.class, dir + "/Page.js", "" );
		assertEquals( "file://" + dir + "/_main_.html", shadowOf( host.web ).getLastLoadedUrl() );
	}

	@Test public void aP5AppLoadsThePageTemplateWithItsSketch() throws Exception
	{
		File dir = new File( RuntimeEnvironment.getApplication().getFilesDir(), "p5" );
		dir.mkdirs();
		//A built user app's sketch is always _main_.js.
		try( FileWriter w = new FileWriter( new File( dir, "_main_.js" ) ) ) { w.write( "function setup(){}" ); }
		ScriptHost host = ScriptHost.start( UserActivity.class, dir + "/_main_.js", "p5" );
		String page = shadowOf( host.web ).getLastLoadDataWithBaseURL().data;
		assertTrue( page, page.contains( "<script src=\"_main_.js\">" ) );
		assertEquals( "file://" + dir + "/", shadowOf( host.web ).getLastLoadDataWithBaseURL().baseUrl );
		//The p5 library the page loads is in the assets.
		assertTrue( page, page.contains( "src=\"file:///android_asset/p5/p5.min.js\"" ) );
		host.act.getAssets().open( "p5/p5.min.js" ).close();
	}

	@Test public void childActivityWithAMissingFileSaysSo()
	{
		ScriptHost host = ScriptHost.start( UserActivity.class, "/no/such/Gone.js", "" );
		host.idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull( dlg );
		assertEquals( "Cannot find /no/such/Gone.js", shadowOf( dlg ).getMessage().toString() );
	}
}
