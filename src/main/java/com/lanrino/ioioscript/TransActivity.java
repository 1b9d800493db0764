/*
 * Starts NewActivity with m_transActivity set beforehand, so the base onCreate sees the flag from
 * its start.
 */
package com.lanrino.ioioscript;

import android.os.Bundle;
import android.util.Log;

public class TransActivity extends NewActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(App.log) Log.d(IOIOScript.TAG, "Starting TransActivity");
		m_transActivity = true;
		super.onCreate(savedInstanceState);
	}
}
