/*
 * Turns an alarm broadcast into a launch of the app. The alarm, file and options extras are copied
 * onto a new intent. That intent starts a service when the alarm options contain "service", and
 * otherwise an activity picked by whether a file extra is present. When the broadcast carries no
 * extras, nothing is started.
 */
package com.lanrino.ioioscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;


public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (App.log) Log.d("Nxt",  "Got Alarm broadcast");

		Intent startIntent = new Intent();

		BaseBundle bundle = intent.getExtras();

		if (bundle != null)
		{
			// Retrieve data
			String fileExtra = bundle.getString(NewActivity.EXTRA_APP_FILE);
			if (App.log) Log.d("Nxt", "EXTRA_APP_FILE = " + fileExtra);

			String optionsExtra = bundle.getString(NewActivity.EXTRA_APP_OPTIONS);
			if (App.log) Log.d("Nxt", "EXTRA_APP_OPTIONS = " + optionsExtra);

			String alarmExtra = bundle.getString(NewActivity.EXTRA_APP_ALARM);
			if (App.log) Log.d("Nxt", "EXTRA_APP_ALARM = " + alarmExtra);

			// getInt yields 0 if the broadcast has no alarm id.
			int alarmId = bundle.getInt(NewActivity.EXTRA_APP_ALARM_ID);
			if (App.log) Log.d("Nxt", "EXTRA_APP_ALARM_ID = " + alarmId);

			String alarmOptions = bundle.getString(NewActivity.EXTRA_APP_ALARM_OPTIONS);
			if (App.log) Log.d("Nxt", "EXTRA_APP_ALARM_OPTIONS = " + alarmOptions);

			// Build comeback intent
			startIntent.putExtra(NewActivity.EXTRA_APP_ALARM, alarmExtra);
			startIntent.putExtra(NewActivity.EXTRA_APP_ALARM_ID, alarmId);
			// File and options are copied together, and only when a file name was sent.
			if (fileExtra != null)
			{
				startIntent.putExtra(NewActivity.EXTRA_APP_FILE, fileExtra);
				startIntent.putExtra(NewActivity.EXTRA_APP_OPTIONS, optionsExtra);
			}
			
			//If run in background
			if( alarmOptions.contains("service") ) 
			{
				startIntent.setClassName(context.getPackageName(), "com.lanrino.droidscript.ScriptService");
				context.startService(startIntent);
			}

			else
			{
				// A file extra selects NewActivity; without one the AndroidScriptFree class is
				// opened.
				if( fileExtra != null )
					startIntent.setClassName(context.getPackageName(), "com.lanrino.ioioscript.NewActivity");
				else
					startIntent.setClassName(context.getPackageName(), "com.lanrino.androidscriptfree.AndroidScriptFree");

				startIntent.setAction(Intent.ACTION_MAIN);
				// A receiver's context is not an activity, so the new-task flag is needed to start
				// one from here.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				context.startActivity(startIntent);
			}
		}
	}

}
