/*
 * Launches IOIOScript for a user app described by intent extras. It copies the extras and activity
 * flags into base fields before the base onCreate runs, then broadcasts this process id.
 */
package com.lanrino.ioioscript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UserActivity extends IOIOScript {
	
	public static String EXTRA_APP_FILE  = "app_file";
	public static String EXTRA_APP_OPTIONS = "app_options";
	public static String EXTRA_APP_INTENT= "app_intent";
	public static String EXTRA_APP_ALARM = "app_alarm";
	public static String EXTRA_APP_ALARM_ID = "app_alarm_id";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(App.log) Log.d(IOIOScript.TAG, "Starting UserActivity");
		Intent intent = getIntent();
		Bundle e = intent.getExtras();
		// With no extras the fields keep their prior values; a missing string extra reads as null
		// and a missing alarm id reads as 0.
		if(e != null){
			m_appFile    = e.getString(EXTRA_APP_FILE);
			if(App.log) Log.d(TAG, "EXTRA_APP_FILE = " + m_appFile);
			m_appOptions = e.getString(EXTRA_APP_OPTIONS);
			if(App.log) Log.d(TAG, "EXTRA_APP_OPTIONS = " + m_appOptions);
			m_appIntent  = e.getString(EXTRA_APP_INTENT);
			if(App.log) Log.d(TAG, "EXTRA_APP_INTENT = " + m_appIntent);
			m_appAlarm   = e.getString(EXTRA_APP_ALARM);
			if(App.log) Log.d(TAG, "EXTRA_APP_ALARM = " + m_appAlarm);
			m_appAlarmId  = e.getInt(EXTRA_APP_ALARM_ID);
			if(App.log) Log.d(TAG, "EXTRA_APP_ALARM_ID = " + m_appAlarmId);
		}
		m_newActivity  = true;
		m_userActivity = true;
		super.onCreate(savedInstanceState);
		
		// Report this process id
		String pidStr = "UserPID," + android.os.Process.myPid();
		// Sent as "SetData" with text such as "UserPID,4321".
		BroadcastMsg("SetData", pidStr, false);
	}
}
