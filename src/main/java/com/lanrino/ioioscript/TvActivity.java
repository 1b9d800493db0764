/*
 * Starts IOIOScript with m_tvActivity set before the base onCreate runs, so it sees the flag.
 */
package com.lanrino.ioioscript;

import android.os.Bundle;
import android.util.Log;

public class TvActivity extends IOIOScript {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(App.log) Log.d(IOIOScript.TAG, "Starting TvActivity");
		m_tvActivity = true;
		super.onCreate(savedInstanceState);
	}
	
}
