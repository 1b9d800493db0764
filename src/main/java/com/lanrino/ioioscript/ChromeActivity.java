package com.lanrino.ioioscript;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

public class ChromeActivity extends IOIOScript
{
	public static String EXTRA_APP_FILE = "app_file";
	public static String EXTRA_APP_OPTIONS = "app_options";
	public static String EXTRA_APP_INTENT = "app_intent";
	public static String EXTRA_APP_ALARM = "app_alarm";
	public static String EXTRA_APP_ALARM_ID = "app_alarm_id";
	
	@Override
	public void onCreate (Bundle savedInstanceState) 
	{
		if(App.log) Log.d(TAG, "Starting ChromeActivity");
	    BaseBundle extras = getIntent().getExtras();

	    if (extras != null) {
	      m_appFile = extras.getString(EXTRA_APP_FILE);
	      if(App.log) Log.w(TAG,"EXTRA_APP_FILE = " + m_appFile);
	      
	      m_appOptions = extras.getString(EXTRA_APP_OPTIONS);
	      if(App.log) Log.w(TAG,"EXTRA_APP_OPTIONS = " + m_appOptions);
	      
	      m_appIntent = extras.getString(EXTRA_APP_INTENT);
	      if(App.log) Log.w(TAG,"EXTRA_APP_INTENT = " + m_appIntent);
	      
	      m_appAlarm = extras.getString(EXTRA_APP_ALARM);
	      if(App.log) Log.w(TAG,"EXTRA_APP_ALARM = " + m_appAlarm);
	      
	      m_appAlarmId = extras.getInt(EXTRA_APP_ALARM_ID);
	      if(App.log) Log.w(TAG,"EXTRA_APP_ALARM_ID = " + m_appAlarmId);
	    }
	    m_newActivity = true;
        super.onCreate (savedInstanceState);
        BroadcastMsg("SetData","PID," + android.os.Process.myPid(),true);
    }
	
}
