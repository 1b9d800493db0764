package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastTest
{
	@After public void reset() { ChromeClient.s_isV8 = false; }

	//In a built user app NewActivity runs the app's own script (user/_main_.js), whatever file it is given.
	@Test public void sampleAppRunsInFastMode() throws Exception
	{
		IOIOScript act = ScriptHost.start( NewActivity.class, "/sdcard/Other.js", "fast" ).act;
		CoreFastTest.idle();
		TextView txt = CoreFastTest.find( act.m_mainView, TextView.class );
		assertEquals( "Hello", txt.getText().toString() );
		CoreFastTest.find( act.m_mainView, Button.class ).performClick();
		CoreFastTest.idle();
		assertEquals( "Pressed", txt.getText().toString() );
	}
}
