/*
 * Broadcast receiver that, for any intent it receives, reads the saved _AutoBoot setting and
 * starts the script service, the app activity, or both.
 */
package com.lanrino.ioioscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import unnamed.ReceiverCompat;

public class MyServiceStarter extends BroadcastReceiver
{
	public static String TAG = "Nxt";

	@Override
	public void onReceive(Context context, Intent intent)
    {
    	try
		{
            boolean hide = false;
			// hide is true for any package whose name lacks com.lanrino.androidscript.
			// Such packages launch the activity from their own package; others launch it from the
			// androidscriptfree package.
			if( context.getPackageName().indexOf("com.lanrino.androidscript") == -1 )
				hide = true;

            //Start the script service if requested.
			String autoBoot = Utils.LoadText(context, "_AutoBoot", "false", "spremote").toLowerCase();
            Utils.LoadBoolean(context, "_AutoWifi", false, "spremote");
			// The setting is lowercased and tested by substring, so "service,app" starts both the
			// service and the activity, while the default "false" starts neither.
			if( autoBoot.contains("service") )
			{
                Intent scriptIntent = new Intent();

                scriptIntent.setClassName(context.getPackageName(), "com.lanrino.droidscript.ScriptService");
                // From API 26, a service launched from the background has to be started as a
                // foreground service, hence the compat call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverCompat.startForegroundService(context, scriptIntent);
                } else
                    context.startService(scriptIntent);
            }
			if (autoBoot.contains("true") || autoBoot.contains("app"))
			{
                Intent llIntent;
                if (hide)
                {
                    llIntent = new Intent();
                    llIntent.setClassName(context.getPackageName(), "com.lanrino.androidscriptfree.AndroidScriptFree");
                }
                else {
                    llIntent = new Intent();
                    llIntent.setClassName("com.lanrino.androidscriptfree", "com.lanrino.androidscriptfree.AndroidScriptFree");
                }
                // NEW_TASK is needed because the receiver's context is not an activity.
                llIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(llIntent);
            }
        }
        catch (Exception e) 
        {
            // Any failure is only logged, so the broadcast still completes.
            Log.e( TAG, "Failed to start service " + e);
    	}
    }
}
