package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test public void launcherShowsTheAppAndLoadsItsPage()
	{
		ScriptHost host = ScriptHost.start();
		IOIOScript act = host.act;
		assertTrue( act.m_drawerView instanceof DrawerLayout );
		assertNotNull( act.m_mainView );
		String page = shadowOf( host.web ).getLastLoadDataWithBaseURL().data;
		assertTrue( page, page.contains( "src='file:///android_asset/app.js'" ) );
		assertTrue( page, page.contains( "<script src='_main_.js'>" ) );
		assertTrue( page, page.contains( "OnCreate(true" ) );
		assertNotNull( shadowOf( host.web ).getJavascriptInterface( "_bridge" ) );
	}
}
