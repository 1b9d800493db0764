/*
 * Runs a script file in a headless script engine inside an Android Service, and feeds bound
 * clients' messages, alarm intents and restarts into it. onCreate publishes the static instance,
 * chooses the script path from the app label and starts the engine. onBind hands every client the
 * messenger's binder; messages go through IncomingHandler to sendMessageToScript, which passes
 * them to the script's OnMessage. onStartCommand fires an alarm callback once the engine has
 * finished starting, and when the stored service options contain persist, onDestroy and
 * onTaskRemoved arm an alarm that starts the service again three seconds later.
 * startForegroundNotification builds the ongoing notification that holds the service in the
 * foreground.
 */
package com.lanrino.droidscript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.NewActivity;
import com.lanrino.ioioscript.ScriptEng;
import com.lanrino.ioioscript.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.DrawerResources;
import unnamed.IncomingHandler;
import unnamed.NotificationHelper;
import unnamed.ForegroundHelper;

/**
 * Background service that runs Service.js in a headless script engine
 * and receives messages from bound clients.
 */
public class ScriptService extends Service
	{
	/**
	 * Set in onCreate to the running service so it can be reached statically; onDestroy does not
	 * clear it.
	 */
	public static ScriptService instance;
	/**
	 * Created in onCreate; every later method reaches the script through its m_webChrome, so they
	 * all depend on onCreate having got that far.
	 */
	public ScriptEng engine;
	/**
	 * Holds the app's label from onCreate; it serves as notification channel id and name, and
	 * decides which Service.js is started.
	 */
	public String channelId = "";
	
	//Messaging objects and flags.
	public final Messenger messenger = new Messenger(new IncomingHandler(this, 3));
	/**
	 * Builder of the most recent foreground notification, kept after startForegroundNotification
	 * returns.
	 */
	public Notification.Builder notificationBuilder;
	
	public String pendingCommand = "";
	public String lastMessage = "";
	public String lastEvent = "";	
	/**
	 * Last alarm callback name and id read from a start intent; alarmId is 0 when the intent has
	 * no id extra.
	 */
	public String alarmCallback;
	public int alarmId;
	
	public final HashMap pendingEvents = new HashMap();

	/**
	 * Arms a one-shot RTC_WAKEUP alarm that starts this service 3 seconds from now; the same
	 * intent and request code 0 give a matching PendingIntent, so a repeated call replaces the
	 * pending alarm instead of adding one.
	 */
	@SuppressWarnings("deprecation")
	public final void scheduleRestart()
		{
		if(App.log) Log.d( "Nxt", "Service: Forcing restart..." );
		
		// Start this service again in 3 seconds
		Intent intent = new Intent(this, ScriptService.class);
		int flags = 0;
		// From API 31 every PendingIntent must state its mutability, so FLAG_MUTABLE is added
		// there; older versions get flags 0.
		if( Build.VERSION.SDK_INT > 30) flags |= PendingIntent.FLAG_MUTABLE;
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, flags);
		
		AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Example: called at wall-clock time T, the alarm fires at T plus 3000 ms and wakes the
        // device if it is asleep.
        Calendar restartTime = Calendar.getInstance();
        restartTime.setTimeInMillis(System.currentTimeMillis());
        restartTime.add(Calendar.SECOND, 3);
        alarmService.set(AlarmManager.RTC_WAKEUP,restartTime.getTimeInMillis(),pendingIntent);
        }

	/**
	 * Send a message to script
	 * called from IncomingHandler
	 */
	public final void sendMessageToScript( Message msg )
		{
		// The command is Base64-encoded with NO_WRAP so quotes or line breaks in it cannot end the
		// JavaScript string literal built below; the script side turns it back with atob2.
		byte[] buf = msg.getData().getString("cmd").getBytes();
		String cmd = Base64.encodeToString(buf, Base64.NO_WRAP );
		ChromeClient chrome = engine.m_webChrome;
		// OnMessage is called only if the script defines it as a function, so a script without one
		// ignores messages.
		String code = "if(typeof OnMessage=='function') " +"OnMessage(atob2(\\\""+cmd+"\\\"))";
		chrome.m_if.FireEvent( code );
		}
	
	/**
	 * Bring service to foreground, with a persistent 'running in background' notification.
	 * @throws Exception 
	 */
	public final void startForegroundNotification( String title, String text, String img1, String img2, String prioStr, String options ) throws Exception
		{
		// Lowercasing makes the location test below case-insensitive; a null options or prioStr
		// throws NullPointerException.
		options = options.toLowerCase(Locale.ROOT);
		if( App.log ) Log.d( "Nxt", "Service: Setting to foreground" );
		
		//Create notification
		NotificationManager manager = (NotificationManager)getSystemService( Service.NOTIFICATION_SERVICE );
		// Channels exist only from API 26; creating a channel whose id already exists reuses it,
		// so repeated calls do not add channels.
		if( Build.VERSION.SDK_INT >= 26 )
			{					
			NotificationChannel channel = NotificationHelper.createChannel( channelId, channelId );
			NotificationHelper.configureChannel( channel );
			NotificationHelper.configureChannelFlags( channel );
			manager.createNotificationChannel( channel );
			}
		// From API 26 the builder must be tied to the channel; older versions use the constructor
		// without one.
		if( Build.VERSION.SDK_INT >= 26 ) notificationBuilder = NotificationHelper.createBuilder( this, channelId );
		else notificationBuilder = new Notification.Builder(this);
		notificationBuilder.setOngoing(true);
		// The default small icon is set first so there is always one; a given img2 replaces it
		// below.
		notificationBuilder.setSmallIcon( DrawerResources.icon );
        notificationBuilder.setContentTitle( title );
        notificationBuilder.setContentText( text );
        
		// img1 and img2 are file names handed to Utils.GetBitmapDrawableFromFile with
		// IOIOScript.s_baseDir; a null name keeps the default icon.
		if( img1 != null ) 
			{
			BitmapDrawable bmd = Utils.GetBitmapDrawableFromFile( this, img1, IOIOScript.s_baseDir );
			notificationBuilder.setLargeIcon( bmd.getBitmap() );
			}
        if( img2 != null ) 
        	{
        	BitmapDrawable bmd = Utils.GetBitmapDrawableFromFile( this, img2, IOIOScript.s_baseDir );
        	notificationBuilder.setSmallIcon( Icon.createWithBitmap(bmd.getBitmap()) );
        	}
        
        // Names match case-insensitively, e.g. "High" gives PRIORITY_HIGH; "none" and any unknown
        // name both give PRIORITY_DEFAULT. From API 26 the channel's importance governs instead of
        // this priority.
        prioStr = prioStr.toLowerCase(Locale.ROOT);      
        if( prioStr.equals("max") ) notificationBuilder.setPriority( Notification.PRIORITY_MAX );
    	else if( prioStr.equals("high") ) notificationBuilder.setPriority( Notification.PRIORITY_HIGH );
    	else if( prioStr.equals("low") ) notificationBuilder.setPriority( Notification.PRIORITY_LOW );
    	else if( prioStr.equals("min") ) notificationBuilder.setPriority( Notification.PRIORITY_MIN );
    	else if( prioStr.equals("none") ) notificationBuilder.setPriority( Notification.PRIORITY_DEFAULT );
    	else notificationBuilder.setPriority( Notification.PRIORITY_DEFAULT );

        //Build intent for notification content
        String action = "dummy_action_";
		// The current time appended to the action makes each intent differ, so getActivity below
		// yields a fresh PendingIntent instead of reusing an older one with stale extras.
		Intent intent = new Intent();
		// A packaged user app opens its own activity class; otherwise the notification opens
		// NewActivity.
		if( ChromeClient.s_isUserAPK ) intent.setClassName( this.getPackageName(), "com.lanrino.androidscriptfree.AndroidScriptFree" );
		else intent.setClassName( this.getPackageName(), "com.lanrino.ioioscript.NewActivity" );
		action += System.currentTimeMillis();
		intent.setAction(action);		
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		// The same unique action string is also passed as EXTRA_APP_INTENT_ID.
		intent.putExtra( NewActivity.EXTRA_APP_INTENT_ID, action );
		
		if( !ChromeClient.s_isUserAPK )
			{
			// The current app name saved under _CurApp in the spremote store gives the path
			// appName/appName.js under the scripts folder, e.g. "Demo" gives .../Demo/Demo.js.
			String appName = Utils.LoadText( this, "_CurApp", "", "spremote" );
			String m_appFile = "/sdcard/DroidScript/" + appName + "/" + appName + ".js"; 
			if( App.log ) Log.d( "Nxt", "m_appFile = " + m_appFile );
			intent.putExtra( NewActivity.EXTRA_APP_FILE, m_appFile );
			intent.putExtra( NewActivity.EXTRA_APP_OPTIONS, "remote" );
			}

		//Add pending intent to notification
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// Same API 31 mutability rule as in scheduleRestart.
		if( Build.VERSION.SDK_INT > 30 ) flags |= PendingIntent.FLAG_MUTABLE;
		PendingIntent contentPending = PendingIntent.getActivity( this, 0, intent, flags );		
		notificationBuilder.setContentIntent( contentPending );
	    
		//Start foreground.   
		//Location foreground service type for Android 10 and above
		if( Build.VERSION.SDK_INT >= 29 && options.contains("location") )
			ForegroundHelper.startForegroundWithLocation( this, notificationBuilder.getNotification() );
		else
			startForeground(606, notificationBuilder.getNotification() );
		}

	/**
	 * All bound clients share this one messenger, so every client's messages reach the same
	 * IncomingHandler.
	 */
	@Override
	public final IBinder onBind( Intent arg0 )
		{
		if( App.log ) Log.d( "Nxt", "Service: Binding" );
		return messenger.getBinder();
		}

	@Override
	public final void onConfigurationChanged( Configuration newConfig)
		{
		if( App.log ) Log.d( "Nxt", "Service: Configuration changed" );
		super.onConfigurationChanged( newConfig);
		// Screen dimensions are read again so values seen by the script follow rotation and other
		// configuration changes.
		IOIOScript.GetScreenDimensions( this );
		}

	/**
	 * Called when service is created.
	 */
	@Override
	public final void onCreate()
		{
		// Any exception in setup is logged and swallowed, so the service keeps existing even if
		// the engine was never started.
		try {
		if(App.log) Log.d( "Nxt", "Service: Creating" );
		// instance is published before super.onCreate and before the engine exists, so a reader
		// during startup can see a null engine.
		instance = this;
		super.onCreate();
		IOIOScript.GetScreenDimensions( this );
				
		//Permit all operations on this thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		//Work out if user APK  
		String pkg = getPackageName();
		// Any package name without the full-version package prefix counts as a packaged user app,
		// which switches logging off; the ops asset below can switch it back on.
		if( pkg.indexOf( "com.lanrino.androidscript" ) == -1 )
			{
		    ChromeClient.s_isUserAPK = true;
		    App.log = false;
			}
		
		//Check if debug enabled by editing /assets/ops
		String ops = Utils.ExtractAsssetToString( getAssets(), "ops" );
		// A null result, meaning no ops asset was read, leaves logging as set above.
		if( ops != null && ops.contains("debug") ) App.log = true;
		
		//Create a headless javascript engine. 
		engine = new ScriptEng(this,"");
		// The label both names the notification channel and, compared below, decides between the
		// current app's Service.js on external storage and the one bundled in assets.
		channelId = Utils.GetAppLabelReal(this);
		
		if( App.log ) Log.d( "Nxt", "App Name = " + channelId );
		
		//Start Service.js for DroidScript app
		if( channelId.equals("DroidScript") )
			{
			// Example: with _CurApp saved as "Demo" the engine starts .../Demo/Service.js, and
			// this process's id is saved under _PID_Svc in the same store.
			String curApp = Utils.LoadText( this, "_CurApp", "", "spremote" );
			if( App.log ) Log.d( "Nxt", "Current App = " + curApp );
			engine.Start( "/sdcard/DroidScript/" + curApp + "/Service.js" );
			Utils.SaveText( this, "_PID_Svc", ""+android.os.Process.myPid(), "spremote" );
			}
		else engine.Start( "/assets/user/Service.js" );
		}
		catch( Exception e ) { Log.e( "Nxt", "Failed to create service", e ); }
		}

	
	/**
	 * Called when service is destroyed.
	 */
	@Override
	public final void onDestroy()
		{
		if(App.log) Log.d( "Nxt", "Service: Destroying" );	
		super.onDestroy();
	
		//Restart service on destroy
		String ops = Utils.LoadText( this, "_ServiceOps", "", "spremote" ).toLowerCase(Locale.ROOT);
		if( ops.contains("persist") ) 
			scheduleRestart();
	    	    
	    engine.Exit(true);
		}
	
	/**
	 * Handles start requests, firing any alarm callback passed in the intent.
	 */
	@Override
	public final int onStartCommand( Intent intent, int flags, int startId )
		{
		if( App.log ) Log.d( "Nxt", "Starting service" );
		
		//Get alarm callback from intent bundle and fire it in the script.
		if( intent != null )
			{
			// A START_STICKY restart by the system delivers a null intent, and an intent may carry
			// no extras; both skip the alarm check.
			BaseBundle b = intent.getExtras();
			if( b != null ) 
				{
				alarmCallback = b.getString(NewActivity.EXTRA_APP_ALARM);
				alarmId = b.getInt(NewActivity.EXTRA_APP_ALARM_ID);
				// The callback fires only after the script has finished starting (m_startDone); an
				// earlier request is stored in alarmCallback and alarmId but not fired here.
				// Example: callback "OnAlarm" with id 5 runs OnAlarm(5) in the script.
				if( alarmCallback != null && engine.m_webChrome.m_startDone )
				{
					if( App.log ) Log.d( "Nxt", "Service Alarm callback = " + alarmCallback + " id=" + alarmId );
					engine.m_webChrome.m_if.FireEvent( alarmCallback+"("+alarmId+")", true );
				}
			}
			}
				
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// method again with a null intent.
		return START_STICKY;
		}
	
	/**
	 * Called when the app's task is removed; restarts the service if persistent.
	 */
		@Override
		public final void onTaskRemoved(Intent rootIntent){
		// Removing the app's task arms the same 3-second restart as onDestroy when persist is set.
		super.onTaskRemoved(rootIntent);
		String ops = Utils.LoadText( this, "_ServiceOps", "", "spremote" ).toLowerCase(Locale.ROOT);
		if( ops.contains("persist") ) 
			scheduleRestart();
		}
}
