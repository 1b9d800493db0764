/*
 * Listens for posted status-bar notifications and relays each one as a broadcast named with the
 * app label plus "_OnNotify", limited to this package and carrying key, source package, title,
 * text, big text and a type. When a saved setting is "true", each notification first starts a
 * script service by class name. onCreate registers cmdReceiver for the label plus "_OnNotifyCmd";
 * removed notifications are only logged.
 */
package com.lanrino.ioioscript;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import unnamed.ReceiverCompat;
import unnamed.ScriptState;

public class DSNotifyService extends NotificationListenerService 
{
    /**
     * Receiver created with the service and registered in onCreate.
     */
    public final ScriptState cmdReceiver = new ScriptState(this,2);
    
    @Override
    public IBinder onBind(Intent intent) 
    {
        IBinder result = super.onBind(intent);
        if( App.log ) Log.i("Nxt","onBind");
        return result;
    }

    @Override
    public boolean onUnbind(Intent intent) 
    {
        boolean result = super.onUnbind(intent);
        if( App.log ) Log.i("Nxt","onUnbind");
        return result;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        if( App.log ) Log.d("Nxt", "DSNotifyService::onCreate");
        
        //Register to receive control messages.
        if( App.log ) Log.d("Nxt", "Registering for OnNotifyCmd broadcasts");
        String lb = Utils.GetAppLabel(this);
        IntentFilter ifltr = new IntentFilter( lb + "_OnNotifyCmd" );
        // From API 26 registration goes through ReceiverCompat instead of the plain call.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
            ReceiverCompat.registerReceiver(this, cmdReceiver, ifltr );
        else registerReceiver( cmdReceiver, ifltr );
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) 
    {
        //Broadcast the posted notification.
        try 
        {
            //Get notification fields.
            String pkg = sbn.getPackageName();
            Bundle extras =    sbn.getNotification().extras;
            String key = sbn.getKey();
            // Extras are read as character sequences; any of these fields can be null in the
            // broadcast when the extra is absent.
            String title = textOf(extras, Notification.EXTRA_TITLE);
            String message = textOf(extras, Notification.EXTRA_TEXT);
            String big = textOf(extras, Notification.EXTRA_BIG_TEXT);
            // Group summary notifications are sent with type "Header", all others with "Normal".
            boolean msgFlag = (sbn.getNotification().flags&Notification.FLAG_GROUP_SUMMARY)!=0;

            if( App.log ) Log.d("Nxt", "NotificationPosted:" + sbn.getId() + "\t " + pkg );

            //Check we should start the service.
            String startSvc = Utils.LoadText( this, "_OnNotify_StartSvc", "false", "spremote" );
            // The setting defaults to "false" and is compared case-insensitively; the service is
            // started before the broadcast goes out.
            if( startSvc.toLowerCase().equals("true") )
            {
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(getPackageName(), "com.lanrino.droidscript.ScriptService");
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                    ReceiverCompat.startForegroundService( this, serviceIntent );
                else startService(serviceIntent);
            }
            
            //Broadcast notification intent.
            String lb = Utils.GetAppLabel(this);
            Intent intent = new Intent( lb + "_OnNotify" );
            // setPackage keeps the broadcast within this app.
            intent.setPackage( getPackageName() );
            intent.putExtra("key", key );
            intent.putExtra("package", pkg);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("big", big);
            intent.putExtra("type", msgFlag ? "Header" : "Normal");
            sendBroadcast(intent);
        }
        catch( Exception e )
        {
            // Any failure drops the broadcast for this notification; it is logged only when
            // logging is on.
            if( App.log ) Log.e("Nxt", "onNotificationPosted failed: ", e);
        }
        
        
    }

    private static String textOf(Bundle extras, String name)
    {
        CharSequence cs = extras.getCharSequence(name);
        // Converts to String so the broadcast carries plain strings; an absent extra stays null.
        return cs == null ? null : cs.toString();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) 
    {
        //Log the removed notification.
        try 
        {
            if( App.log ) Log.d("Nxt", "NotificationRemoved: " + sbn.getId() );
        }
        catch( Exception e )
        {
            if( App.log ) Log.e("Nxt", "onNotificationRemoved failed: ", e);
        }
    }

}
