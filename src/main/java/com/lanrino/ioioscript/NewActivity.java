/*
 * Activity variant of IOIOScript that takes the script file, options, intent and alarm details
 * from its launch extras, marks itself as a new activity, runs the inherited startup, then
 * broadcasts its process id.
 */
package com.lanrino.ioioscript;

import android.os.Bundle;
import android.util.Log;

public class NewActivity extends IOIOScript
{

    public static String EXTRA_APP_FILE = "app_file";
    public static String EXTRA_APP_OPTIONS = "app_options";
    public static String EXTRA_APP_INTENT = "app_intent";
    public static String EXTRA_APP_INTENT_ID = "app_intent_id";
    public static String EXTRA_APP_ALARM = "app_alarm";
    public static String EXTRA_APP_ALARM_OPTIONS = "app_alarm_ops";
    public static String EXTRA_APP_ALARM_ID = "app_alarm_id";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (App.log)  Log.d(TAG, "Starting NewActivity");

        //Get startup file if passed in intent.
        Bundle extras = getIntent().getExtras();
        // With no extras, the inherited fields keep whatever values they had. A missing file extra
        // falls back to /assets/dflt.js, and a missing alarm id reads as 0.
        if( extras != null )
        {
            m_appFile = extras.getString(EXTRA_APP_FILE);
            if (App.log)  Log.w(TAG, "EXTRA_APP_FILE = " + m_appFile);
            if( m_appFile == null ) m_appFile = "/assets/dflt.js";
            m_appOptions = extras.getString(EXTRA_APP_OPTIONS);
            if (App.log)  Log.w(TAG, "EXTRA_APP_OPTIONS = " + m_appOptions);

            //Get optional intent info.
            m_appIntent = extras.getString(EXTRA_APP_INTENT);
            if (App.log)  Log.w(TAG, "EXTRA_APP_INTENT = " + m_appIntent);

            m_appAlarm = extras.getString(EXTRA_APP_ALARM);
            if (App.log)  Log.w(TAG, "EXTRA_APP_ALARM = " + m_appAlarm);

            m_appAlarmId = extras.getInt(EXTRA_APP_ALARM_ID);
            if (App.log)  Log.w(TAG, "EXTRA_APP_ALARM_ID = " + m_appAlarmId);
        }
        // These fields are set before super.onCreate so the inherited startup runs with them
        // already in place.
        m_newActivity = true;

        //Call parent class to continue startup.
        super.onCreate(savedInstanceState);

        //Pass some info back to parent.
        BroadcastMsg("SetData", "PID," + android.os.Process.myPid(), true );
    }
}
