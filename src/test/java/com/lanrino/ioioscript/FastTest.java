package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FastTest
{
	@Test public void sampleAppRunsInFastMode() throws Exception
	{
		ShadowLog.stream = System.out;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class);
		i.putExtra("app_file", "/assets/user/_main_.js");
		i.putExtra("app_options", "fast");
		IOIOScript act = ScriptHost.start(NewActivity.class, "/assets/user/_main_.js", "fast").act;
		for (int n = 0; n < 20; n++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
		dump(act.getWindow().getDecorView(), "");
	}

	static void dump(View v, String ind)
	{
		System.out.println(ind + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
