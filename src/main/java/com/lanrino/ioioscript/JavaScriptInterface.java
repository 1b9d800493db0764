/*
 * Bridges scripts and Android: scripts call the public methods to build controls and device
 * objects, start intents and activities, request permissions, and handle files, dialogs and the
 * screen, while native objects report back through the IEvent callbacks. Every event ends in
 * FireEvent, which hands it to the activity when one exists, otherwise posts it to the Node or V8
 * engine, queues it for the WebView thread, or delays it on m_Handler. The Choose and
 * GetPermission methods leave a callback name and a target web view on the activity before
 * starting an activity for result, so the answer can reach the script later.
 */
package com.lanrino.ioioscript;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.lanrino.droidscript.ScriptService;
import com.turbomanage.httpclient.android.AsyncTaskFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddDrawerTask;
import unnamed.CameraShutterCallback;
import unnamed.ClientInfo;
import unnamed.DebugOutputTask;
import unnamed.DelayedEventTask;
import unnamed.DragHelper;
import unnamed.ExtractSDAssetsTask;
import unnamed.GLUtil;
import unnamed.HttpClientAsync;
import unnamed.HttpResponseHandler;
import unnamed.MediaPlayerWrapper;
import unnamed.QueryStringMap;
import unnamed.PermissionHelper;
import unnamed.ChromeTaskRunnable;
import unnamed.TaskRunner;
import unnamed.RequestSpec;
import unnamed.RestoreTimeoutTask;
import unnamed.ScriptExecTask;
import unnamed.SpeechRec;
import unnamed.UploadFileTask;
import unnamed.V8EventTask;
import unnamed.EventRunnable;

/*
 * This class represents a Java Interface for the JavaScript in the WebView.
 *
 * It implements most of the native functions avaliable to scripts.
 */
public final class JavaScriptInterface implements IEvent, TextToSpeech.OnUtteranceCompletedListener,
		TextToSpeech.OnInitListener
{
	/**
	 * Log tag used by most Log calls here; CreateCameraView and SendMessage pass the same text as
	 * a literal instead of this field.
	 */
	public static String TAG = "Nxt";
	public static JavaScriptInterface s_this; //Static reference to this object

	/**
	 * When this is set, FireEvent hands every event to the activity and skips its own routing.
	 * Exit treats a null activity as running under m_service, and then releases objects and stops
	 * that service instead.
	 */
	public IOIOScript m_activity; //Reference to main activity.

	/**
	 * Supplies the current web view and its id, the script-loaded flag, the V8 and Node posting
	 * methods, the debug callback name and the broadcast channel that the event and debug paths
	 * rely on.
	 */
	public ChromeClient m_chromeClient;
	public Context m_ctx;
	public Toast m_toast;
	public long m_toasttime;
	public Ringtone m_ringTone; //Current ringtone playing.
	/**
	 * Shared by PreventScreenLock, GoToSleep and the delayed release from ReleaseWakeLock. Each
	 * new request releases the previous lock before replacing it, so this field never holds more
	 * than one lock.
	 */
	public PowerManager.WakeLock m_wakelock; //Wakelock to prevent screen locking.
	public WifiManager.WifiLock m_wifilock; //Wifilock to keep wifi awake.
	/**
	 * Together with m_remoteDebug this gates Debug: with both false, only calls that pass
	 * showAnyway produce any output.
	 */
	public boolean m_debug; //Debug state.
	public boolean m_remoteDebug;
	/**
	 * Handler that receives delayed events, script tasks, drawer and popup tasks and the delayed
	 * wakelock release; whatever is posted here runs on the thread that owns it.
	 */
	public Handler m_Handler;
	/**
	 * The engine and the m_tts strings below carry a speech request from TextToSpeech into onInit,
	 * which runs later once the engine is ready. m_ttsLocale and m_ttsEngine also decide whether
	 * the next request can reuse this engine.
	 */
	public TextToSpeech m_tts;
	public String m_ttsText;
	public String m_ttsDone;
	public String m_ttsStream;
	public String m_ttsLocale;
	public String m_ttsEngine;
	public String m_jsRun;
	public String m_jsRun2;
	public String m_jsEnd;
	public Service m_service;
	public JettyServer m_jettyServ;

	/*
	 * Fire an event in the main app web view.
	 */
	public static void FireAppEvent(String method, boolean dummy)
	{
		// Targets the static chrome client's main web view rather than m_curWebView, so the event
		// reaches the app's main page even when another web view fired last. dummy true turns into
		// a delay of 1 instead of 0, which sends the event down the delayed path when there is no
		// activity.
		s_this.FireEvent(method, dummy ? 1 : 0, ChromeClient.s_this.m_webView, true);
	}

	/**
	 Build an intent, adding extras given as JSON.
	 */
	public static Intent buildIntent(String packName, String className, String action, String category,
			String data, String type, String extras) throws JSONException
	{
		//Create new intent.
		Intent i = new Intent( );

		//Arguments a script leaves out come over the bridge as "undefined" or "null".
		packName = Utils.ToString( packName ); className = Utils.ToString( className ); action = Utils.ToString( action );
		category = Utils.ToString( category ); data = Utils.ToString( data ); type = Utils.ToString( type ); extras = Utils.ToString( extras );

		//Default to target app if given package name and class name.
		if ( packName != null && className != null )
			i.setComponent( new ComponentName( packName, className ) );
		else if ( packName != null )
			i.setPackage( packName );

		// After the conversion above a null means the argument was left out, and each setter below
		// is skipped for it. A component name fixes the exact target class, while a package alone
		// only narrows resolution to that app.
		if ( data != null )
			i.setData(Uri.parse(data));
		if ( type != null )
			i.setType( type );
		if ( action != null )
			i.setAction( action );
		if ( category != null )
			i.addCategory( category );

		//If there are extras then parse them.
		if ( extras != null ) {
			//Create JSON extras array.
			JSONArray extrs = new JSONArray( extras );

			//For each extra in array add it to intent.
			for ( int j = 0; j < extrs.length(); j++ ) {
				//Get name/type/value from extras array.
				JSONObject extr = extrs.getJSONObject( j );
				// Every element must be a JSON object holding name, type and value; getString
				// throws JSONException when a key is missing, which aborts the whole build and
				// reaches the caller of SendIntent or BroadcastIntent.
				String name = extr.getString( "name" );
				String type2 = extr.getString( "type" );
				String value = extr.getString( "value" );

				//Add value based on type
				String typelc = type2.toLowerCase( Locale.ROOT );
				if ( App.log ) Log.d( TAG, "Adding extra: " + name + " " + typelc + " " + value );
				if (typelc.equals("string"))
					i.putExtra(name, value);
				else if (typelc.equals("float"))
					i.putExtra(name, Utils.ToFloat(value));
				else if (typelc.equals("int"))
					i.putExtra(name, Utils.ToInt(value));
				else if (typelc.equals("long"))
					i.putExtra(name, Utils.ToLong(value));
				else if (typelc.equals("bool"))
					i.putExtra(name, Utils.ToBool(value));
				else if (typelc.equals("list"))
					i.putExtra(name, value.split(","));
				else if (typelc.equals("file"))
					i.putExtra(name, Uri.parse("file://" + value));
				else if (typelc.equals("uri"))
					i.putExtra(name, Uri.parse(value));
				else if (typelc.equals("keydown"))
					i.putExtra(name, new KeyEvent(KeyEvent.ACTION_DOWN, Utils.ToInt(value)));
				else if (typelc.equals("keyup"))
					i.putExtra(name, new KeyEvent(KeyEvent.ACTION_UP, Utils.ToInt(value)));
			}
		}

		return i;
	}

	/**
	 * Called to run a JavaScript function from native code.
	 */
	public void FireEvent(String method)
	{
		// Shortest form: no delay, the current web view, and once set to true.
		FireEvent(method, false);
	}

	/**
	 * Called to run a JavaScript function from native code.
	 */
	public void FireEvent(String method, boolean dummy)
	{
		// m_curWebView is the web view the chrome client currently treats as the source of events,
		// so the event goes back to whichever page last called in.
		FireEvent(method, dummy ? 1 : 0, m_chromeClient.m_curWebView, true);
	}

	/**
	 * Called to run a JavaScript function from native code in the web view of the given object.
	 */
	public void FireEvent(String method, boolean dummy, String objId)
	{
		// The map entry's obj is cast to WebViewIF, so objId has to name a web view object created
		// through this bridge; the event then runs in that view rather than the current one.
		FireEvent(method, dummy ? 1 : 0, (WebViewIF) ChromeClient.m_ObjMap.get(objId).obj, true);
	}

	/**
	 * Called to run a JavaScript control method from native code.
	 */
	public void FireEvent(String objId, String method, String args)
	{
		// Runs the control method at once; the overload below takes the delay.
		FireEvent(objId, method, args, 0);
	}

	/**
	 * Called to run a JavaScript control method from native code.
	 */
	public void FireEvent(String objId, String method, String args, int delay)
	{
		ObjInf objInf = ChromeClient.m_ObjMap.get(objId);
		// Example: objId "btn1", method "OnTouch" and args "10,20" produce
		// _Call('btn1',OnTouch,[10,20]). method is inserted without quotes and args inside
		// brackets, so callers pass JavaScript expressions, not plain strings. An id missing from
		// the map falls back to the current web view. once is true here, while FireControlEvent
		// passes false.
		FireEvent("_Call('" + objId + "'," + method + ",[" + args + "])", delay, objInf != null ? objInf.webView : m_chromeClient.m_curWebView, true);
	}

	/**
	 * Called to run a JavaScript function from native code.
	 */
	public void FireEvent(String method, int delay, WebView view, boolean once)
	{
		// With an activity present the event is handed over whole, along with an extra false the
		// activity's signature takes; every step below runs only when m_activity is null.
		if (m_activity != null) {
			m_activity.FireEvent(method, delay, view, false, once);
			return;
		}
		try {
			//If there is no delay then run now.
			if ( delay <= 0 ) {
				// Immediate events are dropped without notice until the chrome client reports the
				// script as loaded; nothing is queued for later in that case.
				if (m_chromeClient.m_scriptLoaded) {

					//If this is a NodeJS ask it to run task.
					if ((ChromeClient.s_isNode||PluginIF.s_srcIsNode || ChromeClient.s_srcIsNode) && view == null) {
						// Node and V8 receive the event only when no web view is named. The
						// ChromeClient.s_srcIsNode flag is cleared after use, so it steers just
						// one event, while s_isNode and PluginIF.s_srcIsNode stay as they are.
						m_chromeClient.PostNodeEvent(method, 0, once);
						ChromeClient.s_srcIsNode = false;
					}
					else if (m_chromeClient.m_v8 != null && view == null)
						m_chromeClient.PostV8Event(method, 0, once);
					else {

						//Unescape the quotes that open or close the event's strings.
						if ( once )
							method = V8EventTask.unescape( method );

						//Queue event to fire in the WebView thread.
						ChromeClient.s_eventQueue.add(new EventInf(method, view));
					}
				}
			}
			else //Delay the event.
			{
				// A positive delay wraps the event in DelayedEventTask and posts it to m_Handler;
				// the loaded check above belongs to the immediate path of this method only.
				DelayedEventTask r = new DelayedEventTask(this, view, method, once, 1);
				m_Handler.postDelayed( r , delay);
			}
		}
		catch ( Exception e ) {
			// Any exception during routing is logged and swallowed, so a failing event never
			// reaches the native caller.
			Log.e(TAG, "FireEvent failed!", e);
		}
	}

	/**
	 * Display error message to user.
	 */
	@Override public void OnError(String str)
	{
		// Errors always display: showAnyway bypasses the debug flags, and the text goes to Debug
		// as a single string prefixed with "WARNING: ", without the argument formatting used for
		// call traces.
		Debug(new String[]{ "WARNING: " + str }, true, true, 0, true);
	}

	/**
	 * Fire a JavaScript event from native code.
	 */
	@Override public void OnEvent(String method, boolean dummy, String objId)
	{
		// Each IEvent callback forwards unchanged to the FireEvent overload with the same
		// arguments, so other objects raise events without knowing the routing.
		FireEvent(method, dummy, objId);
	}

	/**
	 * Fire a JavaScript event from native code.
	 */
	@Override public void OnEvent(String method)
	{
		FireEvent(method);
	}

	/**
	 * Fire a JavaScript event from native code.
	 */
	@Override public void OnEvent(String method, boolean dummy)
	{
		FireEvent(method, dummy);
	}

	/**
	 * Fire a JavaScript event from native code.
	 */
	@Override public void OnEvent(String method, int delay, WebView view, boolean once)
	{
		FireEvent(method, delay, view, once);
	}

	/**
	 * Fire a JavaScript control event from native code.
	 */
	@Override public void OnEvent(String objId, String method, String args)
	{
		FireEvent(objId, method, args, 0);
	}

	/**
	 * Fire a JavaScript control event from native code.
	 */
	@Override public void OnControlEvent(String objId, String method, String args, int delay)
	{
		// Unlike the four-argument OnEvent with an object id, which reaches FireEvent with once
		// true, this goes through FireControlEvent and so runs with once false.
		FireControlEvent(objId, method, args, delay);
	}

	/*
	 * Output debug text.
	 */
	@Override public void OnDebug(String str)
	{
		// Debug text from other objects is treated like a script call trace: not cleared, not
		// forced, starting at its first element.
		Debug(new String[]{ str }, false);
	}

	/**
	 * Same result as OnControlEvent except that once is true, because this path goes through
	 * FireEvent(objId, method, args, delay).
	 */
	@Override public void OnEvent(String objId, String method, String args, int delay)
	{
		FireEvent( objId, method, args, delay );
	}

	/**
	 * Called to run a JavaScript control method from native code.
	 */
	public void FireControlEvent( String objId, String method, String args, int delay )
	{
		ObjInf objInf = ChromeClient.m_ObjMap.get( objId );
		// Builds the same _Call expression as FireEvent(objId, method, args, delay), but passes
		// once false, so the unescape step on the immediate WebView path is skipped and the method
		// text is queued as built.
		method = "_Call('" + objId + "'," + method + ",[" + args + "])";
		FireEvent( method, delay, objInf!=null ? objInf.webView : m_chromeClient.m_curWebView, false );
	}

	//Release the wakelock after a delay.
	public void ReleaseWakeLock( int delay )
	{
		//Create task to execute function.
		TaskRunner r = new TaskRunner(this, 20);

		//Call task after delay.
		m_Handler.postDelayed( r, delay );
	}

	/**
	 * Extract dex files to the private dex folder.
	 */
	public void ExtractDexFiles()
	{
		//Get target folder.
		File targetDir = m_ctx.getDir("dex", 0);
		// Context.getDir creates the folder if it is missing and places it in the app's private
		// data area with an "app_" prefix on its name.
		String targetPath = targetDir.getAbsolutePath();

		//Copy files to target folder.
		AssetManager assets = m_ctx.getAssets();
		// Existing files are overwritten; the "doevents" option text is passed only when
		// ChromeClient.s_isV8 is set, and an empty string otherwise.
		Utils.ExtractAssets( assets, "dex", targetPath, true, false, "", ChromeClient.s_isV8 ? "doevents" : "", null );

	}

	/**
	 * Extract plugins to the private plugins folder.
	 */
	public void ExtractPlugins()
	{
		// The progress dialog is skipped when ChromeClient.s_things is set, and HideProgress below
		// is skipped under the same flag, so the show and hide calls always pair.
		if ( !ChromeClient.s_things ) ShowProgress( "", "", ChromeClient.s_theme );

		//Get target folder.
		File targetDir = m_ctx.getDir("Plugins", 0);
		String targetPath = targetDir.getAbsolutePath();

		//Copy files to target folder.
		AssetManager assets = m_ctx.getAssets();
		Utils.ExtractAssets( assets, "plugins", targetPath, true, false, "", ChromeClient.s_isV8 ? "doevents" : "", null );

		if ( !ChromeClient.s_things ) HideProgress();

	}

	/**
	 * Extract assets to given target folder.
	 */
	public void ExtractAssets( String assetDir, String targetDir )
	{
		try {
			// Convenience form: overwrite on, no options, no progress callback; any failure is
			// logged here instead of being thrown to the script.
			ExtractAssets( assetDir, targetDir, true, "", null );
		}
		catch (Exception e) {
			Log.e(TAG, "Could not extract assests " + e.getMessage() ); }
	}

	/**
	 * Extract assets to given target folder.
	 */
	public void ExtractAssets( String assetDir, String targetDir, boolean overwrite,
								  String opts, String onProg ) throws IOException
	{
		// opts must not be null; it is lowercased once so the "shallow" test and Utils receive the
		// same text.
		opts = opts.toLowerCase(Locale.ROOT);

		//If this is a user apk then get assets folder.
		if ( ChromeClient.s_isUserAPK ) {
			// In a user APK the script's files live under the "user" asset folder: "img" maps to
			// "user/img", "" maps to "user", and "/Sys/img" maps to "img" at the asset root.
			// replace removes every "/Sys/" in the path, not only a leading one.
			if ( assetDir.startsWith( "/Sys/" ) )
				assetDir = assetDir.replace( "/Sys/", "" );
			else if ( assetDir.isEmpty() ) assetDir = "user";
			else assetDir = "user/" + assetDir;
			Utils.ExtractAssets( m_ctx.getAssets(), assetDir, targetDir, overwrite,
               opts.contains("shallow"), "", opts, onProg  );
            return;
        }

        //If new app then copy from file system.
        if ( m_activity.m_newActivity && !assetDir.startsWith("/") ) {
            // For a new activity a relative folder is copied from the app's project folder on
            // /sdcard instead of from APK assets, e.g. "img" becomes
            // /sdcard/<m_appName>/<m_appTitle>/img. Absolute paths skip this and fall through to
            // the asset copy below.
            assetDir = "/sdcard/" + IOIOScript.m_appName + "/" + ChromeClient.m_appTitle +
                    "/" + assetDir;
            Utils.CopyDir( assetDir, targetDir, overwrite,
                    opts.contains("shallow"),
                    onProg, opts, "" );
			return;
        }

		//Strip sys reference.
		if ( assetDir.startsWith("/Sys/") ) assetDir = assetDir.replace("/Sys/", "");

		//Copy files to target folder.
		AssetManager assets = m_ctx.getAssets();
		// Default case: copy from the APK assets, with the "/Sys/" marker stripped as in the user
		// APK case, and "shallow" in opts passed on as its own flag.
		Utils.ExtractAssets( assets, assetDir, targetDir, overwrite,
				opts.contains("shallow"), "", opts, onProg );
	}

	/**
	 * Extract JS plugins to sdcard.
	 */
	public boolean ExtractSDAssets( boolean force )
	{
		// The dialog is shown here while ExtractSDAssetsTask runs on a new thread; the method
		// returns true at once, before extraction has finished.
		ShowProgress( "", "", ChromeClient.s_theme );

		//Startup background thread and extract files
		new Thread( new ExtractSDAssetsTask( this, force )  ).start();

		return true;
	}

	/**
	 * Called to display a message to the user.
	 */
	public void Alert(String message)
	{
		// Every Alert overload posts to the activity; the forms without a title pass "" for it.
		m_activity.Post_Alert( message, "" );
	}

	/**
	 * Called to display a message to the user.
	 */
	public void Alert(String message, String title)
	{
		m_activity.Post_Alert( message, title );

	}

	/**
	 * Called to display a message to the user and get title, options.
	 */
	public void Alert(String message, String title, String options)
	{
		m_activity.Post_Alert( message, title, options );
	}

	/**
	 * Called to display a message to the user and get title, options, delay.
	 */
	public void Alert(String message, String title, String options,int delay)
	{
		m_activity.Post_Alert( message, title, options, delay );
	}

	/**
	 * Add a layout to the main page.
	 */
	public void AddLayout(ViewGroup lay, int index)
	{
		// The index chooses the child position in the main view; the overloads below pass -1 and a
		// null view group type.
		IOIOScript.Post_AddToView(m_activity.m_mainView, lay, index, null);
	}

	/**
	 * Add a layout to the main page, specifying the view group type.
	 */
	public void AddLayoutEx (ViewGroup lay, String type)
	{
		IOIOScript.Post_AddToView(m_activity.m_mainView, lay, -1, type);
	}

	/**
	 * Add a layout to the main page.
	 */
	public void AddLayout(ViewGroup lay)
	{
		IOIOScript.Post_AddToView(m_activity.m_mainView, lay, -1, null);
	}

	/**
	 * Add a new drawer to the main page (left or right).
	 */
	public void AddDrawer(ViewGroup lay, String side, String resize, float width, float opacity )
	{
		// The width is stored on the activity before AddDrawerTask is posted, so it is already set
		// while the task waits on the handler.
		m_activity.m_drawerWidth = width;
		AddDrawerTask r = new AddDrawerTask(this, resize, lay, side, width, opacity);
		m_Handler.post( r );
	}

	/**
	 * Broadcast a message to all servers and clients.
	 */
	public void Broadcast(String msg, String id, boolean loopback)
	{
		// Sending is left entirely to the chrome client; loopback is passed through unchanged.
		m_chromeClient.BroadcastMsg(msg, id, loopback);
	}

	/*
	 * Start an External App with extra data passed to it (as an intent).
	 */
	public void SendIntent(String packName, String className, String action, String category,
					String data, String type, String extras, String flags, String result)
			throws JSONException
	{
		//Build intent from given JSON extras.
		Intent i = buildIntent(packName, className, action, category, data, type, extras);

		//Make full flags string lowercase.
		String flags2 = flags!=null ? flags.toLowerCase( Locale.ROOT ) : "";
		// Flags are matched as substrings of the lowercased text, so "NewTask,ClearTask" sets
		// both. A service always gets FLAG_ACTIVITY_NEW_TASK, which Android requires for starting
		// an activity from a context that is not an activity.
		if ( flags2.indexOf("newtask") > -1 || ChromeClient.s_isService )
			i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		if ( flags2.indexOf("cleartask") > -1 )
			i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );

		// With "result" the callback name is stored on the activity and the intent starts through
		// it with request code 66, which comes back with the result; without it the intent starts
		// from m_ctx and no result reaches the script.
		if ( flags2.indexOf("result") > -1  ) {
			m_activity.m_sOnIntentResult = result;
			m_activity.startActivityForResult( i, 66 );
		} else { //else send it.
			m_ctx.startActivity( i );
		}
	}

	/*
	 * Broadcast an Intent to any listening apps.
	 */
	public void BroadcastIntent(String action, String category, String data,
							 String type, String extras, String flags ) throws JSONException
	{
		//Build intent from given JSON extras.
		Intent i = buildIntent(null, null, action, category, data, type, extras);

		//Send ordered or normal broadcast.
		String flags2 = (flags!=null ? flags.toLowerCase( Locale.ROOT ) : "" );
		// "ordered" sends an ordered broadcast with no receiver permission; any other flags text,
		// including none, sends a normal broadcast.
		if ( flags2.contains("ordered") ) m_ctx.sendOrderedBroadcast(i, null);
		else m_ctx.sendBroadcast( i );
	}

	/*
	 * Make a phone call
	 */
	public void Call(String number)
	{
		// ACTION_CALL places the call directly instead of opening the dialer and needs the
		// CALL_PHONE permission; the number follows "tel:" as given.
		Intent i = new Intent(Intent.ACTION_CALL);
		i.setData(Uri.parse("tel:" + number));
		m_activity.startActivity(i);
	}

	/**
	 * Check for specific permissions.
	 */
	public String CheckPermission(String perm)
	{
		// Keyword tests below use the lowercased copy, so "Camera" and "camera" match alike, while
		// full Android names keep their original case.
		String permlc = perm.toLowerCase(Locale.ROOT);

		//Handle Storage permission
		if ( perm.equals("extsdcard") || perm.startsWith("/") || perm.startsWith("content:") ) {
			// Storage answers come straight from Utils.CheckStoragePermission; the keyword
			// "extsdcard" is turned into the path "/extsdcard" first.
			if ( perm.equals("extsdcard") ) perm = "/extsdcard";
			return Utils.CheckStoragePermission(m_ctx, perm);
		}

		//Handle overlay permission.
		else if ( permlc.equals("overlay") ) {
			// The overlay check answers "yes" or "no", unlike the list branch below, which answers
			// with the names of what is missing.
			if ( !Settings.canDrawOverlays(m_ctx) ) return "no";
			else return "yes";
		}

		//Return the Android permissions still missing.
		else {
			// gotIt collects the names still missing; the joined result is "" when every listed
			// permission is granted.
			List<String> gotIt = new ArrayList<String>();
			String[] perms = perm.split(",");
			String[] permslc = permlc.split(",");
			// perms and permslc split the same text at the same commas, so index i names the same
			// entry in both. Storage counts as missing only below API 33 (TIRAMISU); "location" is
			// missing when fine location is missing, or else when coarse location is; Bluetooth is
			// checked only from API 31 (S). Each entry adds at most one name.
			for (int i = 0; i < permslc.length; i++) {

				// Storage
				if (permslc[i].equals("storage") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && lacksPermission( "android.permission.WRITE_EXTERNAL_STORAGE" )))
					gotIt.add("Storage");

				// Camera
				else if (permslc[i].equals("camera") && lacksPermission( "android.permission.CAMERA" ))
					gotIt.add("Camera");

				// SMS
				else if (permslc[i].equals("sms") && (lacksPermission( "android.permission.SEND_SMS" )||lacksPermission( "android.permission.RECEIVE_SMS" )))
					gotIt.add("SMS");

				// Location
				else if (permslc[i].equals("location") && (lacksPermission( "android.permission.ACCESS_FINE_LOCATION" )))
					gotIt.add("Location");
				else if (permslc[i].equals("location") && (lacksPermission( "android.permission.ACCESS_COARSE_LOCATION" )))
					gotIt.add("Location");

				// Bluetooth
				else if (permslc[i].equals("bluetooth") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (lacksPermission( "android.permission.BLUETOOTH_SCAN" )||lacksPermission( "android.permission.BLUETOOTH_CONNECT" )||lacksPermission( "android.permission.BLUETOOTH_ADVERTISE" ))))
					gotIt.add("Bluetooth");

				// Contacts
				else if (permslc[i].equals("contacts") && lacksPermission( "android.permission.READ_CONTACTS" ))
					gotIt.add("Contacts");

				// Record
				else if (permslc[i].equals("record") && lacksPermission( "android.permission.RECORD_AUDIO" ))
					gotIt.add("Record");

				// Body / fitness
				else if (permslc[i].equals("body") && lacksPermission( "android.permission.BODY_SENSORS" ))
					gotIt.add("Body");

				// Phone
				else if (permslc[i].equals("phone") && (lacksPermission( "android.permission.CALL_PHONE" )||lacksPermission( "android.permission.READ_PHONE_STATE" )||lacksPermission( "android.permission.READ_PHONE_NUMBERS")||lacksPermission( "android.permission.ACCESS_COARSE_LOCATION" )))
					gotIt.add("Phone");

				// Accounts
				else if (permslc[i].equals("accounts") && lacksPermission( "android.permission.GET_ACCOUNTS" ))
					gotIt.add("Accounts");

				// Calendar
				else if (permslc[i].equals("calendar") && (lacksPermission( "android.permission.READ_CALENDAR" ) || lacksPermission( "android.permission.WRITE_CALENDAR" )))
					gotIt.add("Calendar");

				// Alert Notifications
				else if ( permslc[i].equals("notify") )
				{
					// On versions before API 33 the notification permission does not exist, so
					// "notify" never counts as missing there.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) //API33 Android 13 Tiramisu
					{
						if (lacksPermission("android.permission.POST_NOTIFICATIONS"))
							gotIt.add("Notify");
					}
				}

				// Media in external storage
				else if ( permslc[i].equals("media") )
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) //API33 Android 13 Tiramisu
					{
						// The first of the three media permissions found missing reports "Media"
						// once, and the chain stops there.
						if (lacksPermission("android.permission.READ_MEDIA_IMAGES"))
							gotIt.add("Media");
						else if (lacksPermission("android.permission.READ_MEDIA_VIDEO"))
							gotIt.add("Media");
						else if (lacksPermission("android.permission.READ_MEDIA_AUDIO"))
							gotIt.add("Media");
					}
				}

				// Other full android perms
				else if (perms[i].contains(".") && lacksPermission( perms[i] ))
					gotIt.add( perms[i]);
			}
			// Example: "Camera,android.permission.READ_SMS" with the camera granted and READ_SMS
			// denied returns "android.permission.READ_SMS"; with both granted it returns "".
			// Entries with no dot that match no keyword are ignored.
			perm = TextUtils.join( ",", gotIt );
			return perm;
		}
	}

	//Check if current Android app has not been granted the given permission.
	public final boolean lacksPermission( String perm )
	{
		// 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as lacking the
		// permission.
		return PermissionHelper.checkSelfPermission( m_activity, perm ) != 0;
	}

	/*
	 * Call an external dialog to let user choose an account.
	 */
	public void ChooseAccount(String callback, WebView target)
	{
		// The callback and target are stored before the chooser starts, for the activity's result
		// handling under request code 71. A second chooser started before the first returns
		// overwrites them.
		m_activity.m_OnChooseAccount = callback;
		m_activity.m_OnChooseWebView = target;
		Intent intent = AccountManager.newChooseAccountIntent(null, null,
				new String[]{"com.google", "com.google.android.legacyimap"},
				false, null, null, null, null );
		m_activity.startActivityForResult(intent, 71 );
	}

	/*
	 * Call an external app to let user choose a contact.
	 */
	public void ChooseContact(String type, String callback, WebView target)
	{
		//Set default contact type
		if ( type==null || type.length()==0 ) type = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;

		//Set type from key words.
		type = type.toLowerCase( Locale.ROOT );
		// "phone" and "email" map to the contact data MIME types; any other text is used as a MIME
		// type as given, lowercased.
		if ( type.equals("phone") )
			type = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
		else if ( type.equals("email") )
			type = android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_TYPE;

		//Store browser settings for later.
		m_activity.m_OnChooseContact = callback;
		// m_OnChooseWebView is shared with the other Choose methods and GetPermission, so only the
		// most recent request's target is kept.
		m_activity.m_OnChooseWebView = target;

		//Start intent to get phone number.
		Uri uri = Uri.parse("content://contacts");
		// The pick result returns under request code 79.
		Intent i = new Intent(Intent.ACTION_PICK, uri);
		i.setType( type );
		m_activity.startActivityForResult( i, 79 );
	}

	/*
	 * Call an external file manager to let user choose a file.
	 */
	public void ChooseFile(String title, String type, String callback, String extra,
						   WebView target, String options )
	{
		//Set default file type.
		if ( type==null || type.length()==0 ) type = "*/*";

		//Store browser settings for later.
		m_activity.m_OnChooseFile = callback;
		m_activity.m_OnChooseWebView = target;
		// options must not be null; it is stored lowercased for the result handling.
		m_activity.m_OnChooseOptions = options.toLowerCase(Locale.ROOT);

		//Start intent to get file from a source
		Intent i = new Intent(ChromeClient.s_noSDCardAccess ?
				Intent.ACTION_OPEN_DOCUMENT :
				Intent.ACTION_GET_CONTENT );
		// When extra is given it is parsed as the starting URI and set together with the type;
		// otherwise only the type filters the files offered.
		if ( extra==null ) i.setType( type );
		else i.setDataAndType( Uri.parse( extra ), type );
        i.addCategory(Intent.CATEGORY_OPENABLE);
		// The intent is wrapped in a chooser titled with title. The result arrives under request
		// code 78, which ChooseImage shares along with the m_OnChooseFile field.
		m_activity.startActivityForResult( Intent.createChooser(i, title), 78 );
	}

	/*
	 * Call an external image manager to let user choose an image.
	 */
	public void ChooseImage( String type, String callback, WebView target )
	{
		//Check source and default to internal gallery.
		if ( type==null || type.length()==0 ) type = "internal";
		// Any type containing "internal" picks from the internal media store; every other value,
		// such as "external", picks from external storage.
		type = type.toLowerCase(Locale.ROOT);

		//Store browser settings for later.
		m_activity.m_OnChooseFile = callback;
		m_activity.m_OnChooseWebView = target;

		//Start intent to get file from a source app
		Intent i = null;
		if ( type.contains( "internal" ) )
			i = new Intent( Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI );
		else
			i = new Intent( Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

		// Same request code and callback field as ChooseFile, so both are answered by one result
		// path.
		m_activity.startActivityForResult( i, 78 );
	}

	/*
	 * Close the left or right navigation drawers
	 */
	public void CloseDrawer( String side ) {
		// Any side text containing "right", in any case, picks the right drawer; everything else,
		// including "", picks the left. The other drawer methods use the same rule.
		if ( side.toLowerCase(Locale.ROOT).contains( "right" ) )
			m_activity.m_drawerView.b( m_activity.m_rightDrawer );
		else m_activity.m_drawerView.b( m_activity.m_leftDrawer );
	}

	/*
	 * Create an embedded advertisement view.
	 */
	public Object CreateAdView( String adProvider, String name1, float widthDp, float heightDp, String name2)
	{
		//Create new adView object and return it.
		return new AdViewIF( m_ctx, adProvider, name1, widthDp, heightDp, name2 );
	}

	/*
	 * Create an audio recorder object, that can record an audio stream from a microphone.
	 */
	public Object CreateAudioRecorder( )
	{
		//Create a new audioRecorder obect and return it.
		return new AudioRecIF( m_ctx, this );
	}

	/*
	 * Create a Bluetooth list object.
	 */
	public Object CreateBluetoothList( String options )
	{
		//Create a new BluetoothList object (if supported) and return it.
		if ( options==null )
			options = "";
		// Build.VERSION.SDK is the API level as a string; below level 5 the method returns null
		// instead of an object.
		if ( Integer.parseInt(Build.VERSION.SDK) >= 5 )
			return new BluetoothListIF( m_ctx, options );
		else return null;
	}

	/*
	 * Create a Bluetooth socket object for communicating with serial devices.
	 */
	public Object CreateBluetoothSerial( String options )
	{
		//Create a new BtSerial object and return it.
		return new BtSerial( m_ctx,this, options );
	}

	/*
	 * Create a button ui object and add to page.
	 */
	public Object CreateButton(String text, float width, float height, String method)
	{
		//Create a new Button object.
		return new ButtonIF(m_ctx, text, width, height, method);
	}

	/*
	 * Create a camera ui object for taking or recording pictures.
	 */
	public Object CreateCameraView(float width, float height, String options)
	{
		// options must not be null; the lowercased copy serves both as the focus mode and for
		// every option test below.
		String optionsLC = options.toLowerCase(Locale.ROOT);
		Context ctx = m_ctx;
		IOIOScript activity = m_activity;

		//Create camera view and set its defaults.
		CamView cam = new CamView(ctx);
		// Starting values: camera 0, a count of 1 and front camera id 1, which the detection below
		// replaces when it succeeds.
		cam.cameraId = 0;
		cam.cameraCount = 1;
		cam.frontCameraId = 1;
		cam.previewing = false;
		cam.playSound = true;
		cam.fpsStartTime = System.currentTimeMillis();
		cam.frameCount = 0;
		cam.lastFrameTime = 0L;
		cam.duplicateViews = new ImageView[2];
		cam.duplicateBitmaps = new Bitmap[2];
		cam.bitmapLock = new Object();
		cam.needBitmap = false;
		cam.keepFrameData = false;
		cam.autoRotate = true;
		cam.orientation = -999;
		cam.postRotation = -999;
		cam.recording = false;
		cam.m_streaming = false;
		cam.previewWidth = 0;
		cam.previewHeight = 0;
		cam.streamHost = "";
		cam.m_errorCount = 0;
		cam.jpegQuality = 80;
		cam.frameRate = 20;
		cam.streamPort = 8800;
		cam.pictureSize = "";
		cam.m_flashOn = false;
		cam.mirror = false;
		cam.autoFocusing = false;
		cam.motionHeight = 3;
		cam.motionWidth = 3;
		cam.m_motionSensitivity = 1;
		cam.motionInterval = 500;
		cam.lastMotionTime = 0L;
		cam.m_snapMode = 1;
		cam.m_threshold = 20.0F;
		cam.m_lastSnapTime = 0L;
		cam.autoCaptureEnabled = false;
		cam.autoCapturePath = "/sdcard";
		cam.autoCaptureName = "snap#";
		cam.autoCaptureMax = 10;
		cam.captureIndex = 1;
		cam.frameLock = new Object();
		cam.shutterCallback = new CameraShutterCallback(cam);
		if (App.log) Log.d("Nxt", "CamView in");
		cam.context = ctx;
		cam.focusMode = optionsLC;
		cam.eventListener = activity;
		// CamView.instance is static, so each call replaces it and only the newest camera view is
		// reachable through it.
		CamView.instance = cam;

		//Get the number of cameras and the id of the front camera.
		Class<Integer> intClass = int.class;
		try {
			// The camera classes are reached through reflection; a missing class or method throws,
			// the catch logs it, and the starting count and front id stay.
			Class<?> camClass = Class.forName("android.hardware.Camera");
			Method getNumCams = camClass.getMethod("getNumberOfCameras", (Class[]) null);
			if (getNumCams != null) {
				cam.cameraCount = (Integer) getNumCams.invoke(null, (Object[]) null);
				Class infoClass = Class.forName("android.hardware.Camera$CameraInfo");
				Object info = infoClass.newInstance();
				Field facing;
				if (info != null)
					facing = info.getClass().getField("facing");
				else
					facing = null;
				Method getCamInfo = camClass.getMethod("getCameraInfo", intClass, infoClass);
				if (getCamInfo != null && facing != null) {
					for (int i = 0; i < cam.cameraCount; i++) {
						getCamInfo.invoke(null, i, info);
						// facing value 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; when several
						// cameras face front, the last index found wins.
						if (facing.getInt(info) == 1) {
							try {
								// getMethod throws NoSuchMethodException rather than returning
								// null, and that exception is handled by the outer catch; this
								// inner catch takes only RuntimeException.
								if (camClass.getMethod("open", intClass) != null) {
									if (App.log) Log.d("Nxt", "Id of front camera: " + i);
									cam.frontCameraId = i;
								}
							} catch (RuntimeException e) {
								Log.e("Nxt", "Camera failed to open: " + e.getLocalizedMessage());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("Nxt", "Exception: Getting camera info", e);
		}

		//Parse options.
		if (optionsLC.indexOf("cif") > -1) cam.pictureSize = "CIF";
		else if (optionsLC.indexOf("qvga") > -1) cam.pictureSize = "QVGA";
		else if (optionsLC.indexOf("svga") > -1) cam.pictureSize = "SVGA";
		else if (optionsLC.indexOf("vga") > -1) cam.pictureSize = "VGA";
		else if (optionsLC.indexOf("uxga") > -1) cam.pictureSize = "UXGA";
		else if (optionsLC.indexOf("xga") > -1) cam.pictureSize = "XGA";
		// The size tests above stop at the first match, which is why "svga" comes before "vga" and
		// "uxga" before "xga": the longer names contain the shorter ones. The camera tests here do
		// not stop, so a later match wins: "front,cam1" selects camera 1.
		if (optionsLC.indexOf("front") > -1) cam.cameraId = cam.frontCameraId;
		if (optionsLC.indexOf("cam0") > -1) cam.cameraId = 0;
		if (optionsLC.indexOf("cam1") > -1) cam.cameraId = 1;
		if (optionsLC.indexOf("cam2") > -1) cam.cameraId = 2;
		if (optionsLC.indexOf("cam3") > -1) cam.cameraId = 3;
		if (optionsLC.indexOf("nosound") > -1) cam.playSound = false;
		if (optionsLC.indexOf("usebitmap") > -1) cam.needBitmap = true;
		if (optionsLC.indexOf("useyuv") > -1) cam.keepFrameData = true;
		if (optionsLC.indexOf("abgr") > -1) cam.mirror = true;
		// All option tests are substring matches on the lowercased options, so word order does not
		// matter.
		if (optionsLC.indexOf("norotate") > -1) cam.autoRotate = false;

		//Get the drawing surface.
		if (App.log) Log.d("Nxt", "Camera starting...");
		try {
			// The view registers itself as the SurfaceHolder callback; a failure here is logged
			// and the view is still returned.
			SurfaceHolder holder = cam.getHolder();
			cam.surfaceHolder = holder;
			holder.addCallback(cam);
			if (App.log) Log.d("Nxt", "Getting surface");
			holder.setType(3);
		} catch (Exception e) {
			Log.e("Nxt", "CamView constructor failed: " + e.toString());
		}
		if (App.log) Log.d("Nxt", "CamView out");

		//Apply width and height if these were given.
		if (width > -1 && height > -1) {
			// Sizes are fractions of the display unless options contain "px": width 0.5 on a 1080
			// px wide display gives 540. A -1 in either dimension leaves the layout params unset.
			if (optionsLC.indexOf("px") == -1) {
				width = IOIOScript.m_displayWidth * width;
				height = IOIOScript.m_displayHeight * height;
			}
			cam.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
		}
		return cam;
	}

	/*
	 * Create a check-box ui object.
	 */
	public Object CreateCheckBox(String text, float width, float height, String options )
	{
		CheckBoxIF checkbox = new CheckBoxIF(m_ctx, options);
		checkbox.setText(text);
		// Size is applied through the activity's Post_SetSize rather than here; CodeEdit passes
		// its options to it, the other controls pass "".
		m_activity.Post_SetSize(checkbox, width, height, "" );
		return checkbox;
	}

	/*
	 * Create a cloud store object for saving and loading JSON data on the store server.
	 */
	public Object CreateCloudStore( String key )
	{
		return new CloudStoreIF( m_ctx, this, key );
	}

	/*
	 * Create a code edit ui object.
	 */
	public Object CreateCodeEdit(String text, float width, float height, String options )
	{
		CodeEditIF codeedit = new CodeEditIF(m_ctx, options);
		codeedit.SetText(text);
		m_activity.Post_SetSize(codeedit, width, height, options );
		return codeedit;
	}

	/*
	 * Create a Crypt object for encrypting and decrypting strings.
	 */
	public Object CreateCrypt( String options )
	{
		return new CryptoIF( m_ctx, this, options );
	}

	/*
	 * Create a custom dialog object.
	 */
	public Object CreateDialog( String title, String options, ThemeIF theme )
		throws Exception
	{
		// A null theme falls back to the shared ChromeClient.s_theme.
		return new CustomDlgIF(m_ctx, this, title, options, theme != null ? theme : ChromeClient.s_theme);
	}

	/*
	 * Create a downloader object for downloading files from a url.
	 */
	public Object CreateDownloader( String options )
	{
		return new DownLoadIF( m_ctx, this, options );
	}

	/*
	 * Create a file object for random access reads and writes.
	 */
	public Object CreateFile( String file, String mode ) throws IOException
	{
		// Script paths are mapped against IOIOScript.s_baseDir before FileIF sees them.
		return new FileIF( m_ctx, this, Utils.MapPaths( file, IOIOScript.s_baseDir ), mode );
	}

	/*
	 * Create an email object for sending emails.
	 */
	public Object CreateEmail( String server, String encrypt )
	{
		return new Email( m_ctx, this, server, encrypt );
	}

	/*
	 * Create an OpenGL ui view object.
	 */
	public Object CreateGLView( float width, float height, String options )
	{
        String optionsLC = options.toLowerCase(Locale.ROOT);
        Context ctx = m_ctx;
        IOIOScript activity = m_activity;

        //Call constructor.
        GLViewIF glView = new GLViewIF( ctx );
        // GLViewIF.s_GLView and s_messageQueue are static and replaced on each call, so they
        // always refer to the newest GL view.
        glView.m_needsInit = true;
        GLViewIF.s_GLView = glView;

        //Parse initialisation parameters.
        options = optionsLC.toLowerCase();
        glView.m_owner = activity;

        //Create helper object.
        glView.m_pluginInterface = new GLUtil( activity );
        glView.isGLView = true;
        // m_event is the static IOIOScript.s_activity, while m_owner above is this interface's
        // m_activity.
        glView.m_event = IOIOScript.s_activity;
        GLViewIF.s_messageQueue = new LinkedBlockingQueue<>();
        options.indexOf("todo");

        //Apply width and height if these were given.
        if (width > -1 && height > -1 ) {
            // Same sizing rule as the camera view: fractions of the display unless "px" appears.
            if(optionsLC.indexOf("px") == -1) {
                width = width * IOIOScript.m_displayWidth;
                height = height * IOIOScript.m_displayHeight;
            }
            glView.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
        }

        //Return glView object.
        return glView;
	}

	/*
	 * Create an image ui object and add to page.
	 */
	public Object CreateImage(float width, float height, String method)
		throws Exception
	{
		// -1 for width or height means that size was not given; the short forms pass 0 for both
		// smart values.
		return CreateImage(null, width, height, method, 0, 0);
	}

	/*
	 * Create an image ui object and add to page.
	 */
	public Object CreateImage(String text, String method)
		throws Exception
	{
		return CreateImage(text, -1.0F, -1.0F, method, 0, 0);
	}

	/*
	 * Create an image ui object and add to page.
	 */
	public Object CreateImage(String text, float width, String method)
		throws Exception
	{
		return CreateImage(text, width, -1.0F, method, 0, 0);
	}

	/*
	 * Create an image ui object and add to page.
	 */
	public Object CreateImage( String text, float width, float height, String method,
							   int smartFac, int smartPct )
		throws Exception
	{
        // ChromeClient.nullIfUndefinedOrNull turns a left-out image name into null before
        // ImageViewIF receives it.
        return new ImageViewIF(m_ctx, m_activity, ChromeClient.nullIfUndefinedOrNull(text), width, height, method, smartFac, smartPct);
    }

	/*
	 * Create an image-button ui object and add to page.
	 */
	public Object CreateImageButton(String img, float width, float height, String method )
	{
		//Create a new ImageButton object.
		View btn = new ImageBtnIF(m_ctx, img, method);

		//Set button width and height.
		if ( width > -1 && height > -1 )
			btn.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(width * IOIOScript.m_displayWidth),
				(int)(height * IOIOScript.m_displayHeight)));

		//Return button.
		return btn;
	}

	/*
	 * Create an image-grid ui object.
	 */
	public Object CreateImageGrid(String path, float width, float height, 
							   int rows, int cols, int span, String options ) throws
	ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		//Scale size to display unless given in pixels.
		if ( options.indexOf("px") == -1 ){
			// Scaling happens before the -1 tests below: a width of -1 becomes -1080 on a 1080 px
			// display, fails width > -1 and keeps MATCH_PARENT; a -1 height likewise keeps
			// WRAP_CONTENT.
			width = width * IOIOScript.m_displayWidth;
			height = height * IOIOScript.m_displayHeight;
		}

		//Set default layout size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

		//Set object width and height.
		if ( width > -1 )
			lp.width = (int)width;
		if ( height > -1 )
			lp.height = (int)height;

		//Create an ImageGrid object.
		View grid = new ImageGridIF(m_ctx, path, width, height,
							rows, cols, span, options );

		//Set object size and return it.
		grid.setLayoutParams(lp);
		// ImageGridIF receives the sizes already scaled to pixels.
		return grid;
	}

	/*
	 * Create a layout ui object and add to page.
	 */
	public Object CreateLayout(String type, String options )
	{
		// type matches ignore case, and an unknown type leaves lay null, so null is returned; with
		// "smartwatch" in options that null would also be stored as the watch layout.
		ViewGroup lay = null;

		//Make options lower case.
		options = options.toLowerCase( Locale.ROOT );

		//Create the requested layout type.
		if (type.compareToIgnoreCase("absolute") == 0)
			lay = new AbsoluteLayoutIF(m_ctx, options);
		else if (type.compareToIgnoreCase("frame") == 0)
			lay = new FrameLayoutIF(m_ctx, options);
		else if (type.compareToIgnoreCase("card") == 0)
			lay = new CardLayoutIF(m_ctx, options);
		else if (type.compareToIgnoreCase("linear") == 0)
		{
			// Linear layouts are vertical unless options contain "horizontal".
			lay = new LinearLayoutIF(m_ctx, options);

			//Set orientation (vertical by default).
			if ( options.indexOf("horizontal") > -1 )
				((LinearLayout) lay).setOrientation(LinearLayout.HORIZONTAL);
			else  ((LinearLayout) lay).setOrientation(LinearLayout.VERTICAL);
		}

		//If this is a smart watch layout store its ref.
		if ( options.indexOf( "smartwatch" ) > -1 )
			m_activity.m_watchLay = lay;

		//Return the layout object.
		return lay;
	}

	/**
	 * Create an list ui object.
	 */
	public Object CreateList(String options, float width, float height, String group, String opts2 )
	{
		//Create a new List object.
		//A delimiter the script leaves out comes as "undefined": the list then splits on commas.
		View list = new ListIF( m_ctx, options, group, ChromeClient.nullIfUndefinedOrNull(opts2) );

		//Scale size to display unless given in pixels.
		if ( group.indexOf("px") == -1 ){
			// The "px" test reads group, the argument that also goes to ListIF; scaling runs
			// before the -1 tests as in CreateImageGrid, so a -1 keeps the default size.
			width = width * IOIOScript.m_displayWidth;
			height = height * IOIOScript.m_displayHeight;
		}

		//Set object size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		if ( width > -1 )
			lp.width = (int)width;
		if ( height > -1 )
			lp.height = (int)height;

		//Set list size and return it.
		list.setLayoutParams( lp );
		return list;
	}

	/*
	 * Create and show a lsit dialog.
	 */
	public Object CreateListDialog(String title, String options, String layout, ThemeIF theme )
		throws Exception
	{
		ListDlgIF listDlg = new ListDlgIF(m_ctx, title, options, theme, layout);
		// "shownow" in layout shows the dialog during creation; otherwise the script calls Show
		// itself.
		if ( layout.toLowerCase(Locale.ROOT).contains("shownow") ) listDlg.Show();
		return listDlg;
	}

	/*
	 * Create and show a list view.
	 */
	public Object CreateListView(String highlight, String opts, String layout )
	{
		ListViewIF listView = new ListViewIF( m_ctx, highlight, opts, layout );
		// Same "shownow" rule as the list dialog.
		if ( layout.toLowerCase(Locale.ROOT).contains("shownow") ) listView.Show();
		return listView;
	}

	/*
	 * Create a locator object for getting or making locations.
	 */
	public Object CreateLocator( String criteria, String options )
	{
		//Create a Locator object and return it.
		return new LocatorIF( m_ctx, this, criteria, options );
	}

	/*
	 * Create a media player object for playing media files.
	 */
	public Object CreateMediaPlayer( )
	{
		Context ctx = m_ctx;

		//Create a new MediaPlayer object and return it.
		MediaPlayerWrapper player = new MediaPlayerWrapper();
		// The wrapper acts as its own prepared, completion and seek listener and keeps this
		// interface for raising events; m_bPreparedState starts false.
		player.m_bPreparedState = false;
		player.m_Page = ctx;
		player.m_Interface = this;
		player.setOnPreparedListener(player);
		player.setOnCompletionListener(player);
		player.setOnSeekCompleteListener(player);
		return player;
	}

	/*
	 * Create a media store object for storing and retrieving media.
	 */
	public Object CreateMediaStore( )
	{
		//Create a new MediaStore object and return it.
		return new MediaStoreIF( m_ctx, this );
	}

	/*
	 * Create a NetClient object for communicating with servers.
	 */
	public Object CreateNetClient( String ipAddress )
	{
		//Create a new NetClient object and return it.
		return new NetClient( m_ctx, this, ipAddress );
	}

	/*
	 * Create a Notification object.
	 */
	public Object CreateNotification( String options )
	{
		// NotifyIF receives both this interface and the activity.
		return new NotifyIF( m_ctx, this, m_activity, options );
	}

	/*
	 * Create a Lego NXT remote control object.
	 */
	public Object CreateNxtRemote( )
	{
		//Create a new NxtCtrl object if supported.
		if ( Integer.parseInt(Build.VERSION.SDK) >= 5 )
			return new NxtCtrl( m_ctx, this );
		else	return null;
	}

	/*
	 * Get an Android object by class name (such as "SystemService" with a service name) for ExecMethod.
	 */
	public Object CreateObject( String className, String params )
	{
		return Reflect.CreateObject( m_ctx, className, params );
	}

	/*
	 * Create an Overly object to sit on top of all your other apps.
	 */
	public Object CreateOverlay(String options)
	{
		//Create a OverlayIF object.
		return new OverlayIF(m_ctx, options);
	}

	/*
	 * Create a phone-state listener to handle phone events.
	 */
	public Object CreatePhoneState( String options )
	{
		//Create a PhoneStateIF object.
		return new PhoneStateIF( m_ctx, this, options, "" );
	}

	/*
	 * Create a playStore object for showing apps in the store.
	 */
	public Object CreatePlayStore()
	{
		return new PlayStoreIF( m_ctx, this );
	}

	/*
	 * Create a plugin object that maps to a specified java class.
	 */
	public Object CreatePlugin(String javaObj, String options)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException
	{
		//Create a plugin object and return it.
		return new PluginIF(m_ctx, this, m_chromeClient, javaObj, ChromeClient.s_isUserAPK, options);
	}

    /*
     * Create a radio group to put radio buttons into
     */
    public Object CreateRadioGroup(String text, String options )
    {
        // Only text reaches the group, through Set after construction.
        RadioGroupIF radioGroup = new RadioGroupIF( m_ctx );
        radioGroup.Set( text );
        return radioGroup;
    }

	/*
	 * Create an SMS object for sending and receiving messages.
	 */
	public Object CreateSMS( )
	{
		//Create an SMS object and return it.
		return new SMS( m_ctx, this );
	}

	/*
	 * Create a scroller ui object and add to page.
	 */
	public Object CreateScroller(float width, float height, String group )
	{
		//Create scroller and return it.
		View list = new ScrollViewIF(m_ctx, group);
		// No "px" option here: width and height are always fractions of the display, and both must
		// be given to set a size.
		if ( width > -1 && height > -1 )
            list.setLayoutParams(new LinearLayout.LayoutParams
            (
                (int)(width * IOIOScript.m_displayWidth),
                (int)(height * IOIOScript.m_displayHeight)
            ));
		return list;
	}

	/*
	 * Create a seek-bar ui object and add to page.
	 */
	public Object CreateSeekBar(float x, float y, String colStuck )
	{
		//Create seek bar and return it.
		SeekBarIF seekbar = new SeekBarIF(m_ctx, colStuck );
		// Post_SetSize applies the size with empty options.
		m_activity.Post_SetSize(seekbar, x, y, "");
		return seekbar;
	}

	/*
	 * Create a sensor object for monitoring inputs (accel, compass etc.
	 */
	public Object CreateSensor( String type, String opts )
	{
		return new SensorIF( m_ctx, this, type, opts );
	}

	/*
	 * Create a service object for running services and other apps.
	 */
	public Object CreateService( String pack, String name, String action, String options )
	{
		// ServiceIF takes options before action, the reverse of this method's argument order.
		return new ServiceIF( m_ctx, this, pack, name, options, action );
	}

	/*
	 * Create a shortcut on the home screen.
	 */
	public void CreateShortcut(String name, String image, String exec, String type )
		throws Exception
	{
		//Map icon filename and get its image.
		image = Utils.MapPaths( image, IOIOScript.s_baseDir );
		// A null image path after mapping leaves icon null, and the shortcut is created without a
		// bitmap.
		Bitmap icon = null;
		if ( image != null )
			icon = Utils.GetBitmapDrawableFromFile(m_ctx, image, IOIOScript.s_baseDir).
					       getBitmap();

		//Create shortcut.
		Utils.CreateShortcut(m_ctx, name, icon, exec, type);
	}

	/*
	 * Create a speech recoginition object.
	 */
	public Object CreateSpeechRec( String target )
	{
		Context ctx = m_ctx;

		//Create a new SpeechRec obect and return it.
		SpeechRec rec = new SpeechRec();
		rec.m_level = 0.0F;
		rec.m_lastText = "";
		rec.m_ctx = ctx;
		rec.m_jsi = this;
		// target must not be null; the recognizer uses this SpeechRec as its listener, and the
		// audio manager is kept on the same object.
		rec.m_target = target.toLowerCase();
		(rec.m_recognizer = SpeechRecognizer.createSpeechRecognizer(ctx)).setRecognitionListener(rec);
		rec.m_audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		return rec;
	}

	/*
	 * Create a spinner ui object and add to page.
	 */
	public Object CreateSpinner(String options, float width, float height, String layout)
	{
		//Create spinner and return it.
		SpinnerIF spin = new SpinnerIF(m_ctx, options, layout);
		
		m_activity.Post_SetSize(spin, width, height, "");
		return spin;
	}

	/*
	 * Create a switch ui object and add to page.
	 */
	@SuppressWarnings("deprecation")
	public Object CreateSwitch(String text, float width, float height, String options)
	{
		//Create switch and return it.
		SwitchIF sw = new SwitchIF(m_ctx, text, options);
		m_activity.Post_SetSize(sw, width, height, "");
		return sw;
	}

	/*
	 * Create a Synth object.
	 */
	public Object CreateSynth( String app )
	{
		//Create a new Synth obect and return it.
		return new SynthIF(m_ctx, this, app);
	}

	/*
	 * Create a system process object for running commands and listening for output.
	 */
	public Object CreateSysProc( String cmd, String bin, String env, String options )
	throws IOException
	{
		//Create a new SysProc obect and return it.
		return new SysProcIF( m_ctx, this, cmd, env, bin, options );
	}

	/*
	 * Create ui tabs and add to page.
	 */
	public Object CreateTabs(String group, String options)
	{
		//Create a TabHost.
		TabHostIF tabs = new TabHostIF(m_ctx, options);
		
		//Add each tab in group.
		String[] tabGroup = group.split(",");
		// Each comma-separated name becomes one tab in order: "Home,Settings" gives two tabs.
		for (int i = 0; i < tabGroup.length; i++)
			tabs.AddTab(tabGroup[i]);
		return tabs;
	}

	/*
	 * Create a text ui object and add to page.
	 */
	@SuppressWarnings("deprecation")
	public Object CreateText(String text, float width, float height, String color)
	{
		//Create text object and return it.
		return new TextViewIF(m_ctx, text, width, height, color);
	}

	/*
	 * Create a text-edit ui object and add to page.
	 */
	public Object CreateTextEdit(String value, float width, float height, String colStuck )
	{
		//Create a new TextEdit object.
		EditTextIF edit = new EditTextIF(m_ctx, colStuck );
		edit.SetText( value );
		m_activity.Post_SetSize(edit, width, height, "");
		return edit;
	}

	/*
	 * Create a theme object for dialogs.
	 */
	public Object CreateTheme( String baseTheme )
	{
		return new ThemeIF( baseTheme );
	}

	/*
	 * Create a toggle-button ui object and add to page.
	 */
	@SuppressWarnings("deprecation")
	public Object CreateToggle( String text, float width, float height, String method )
	{
		//Create a new ToggleButton obect and return it.
		ToggleButtonIF toggle = new ToggleButtonIF(m_ctx, text, method);
		m_activity.Post_SetSize(toggle, width, height, "");
		return toggle;
	}

	/**
	 * Create a usb serial communicator.
	 */
	public Object CreateUSBSerial( boolean debug, int vendorId, int productId,
								   int baudRate, int dataBits, int stopBits )
		throws IOException
	{
		//Create a UsbSerialIF object.
		return new UsbSerialIF( m_ctx, this, debug, baudRate, dataBits, stopBits, 0, productId>0 ? productId : vendorId );
	}

	/*
	 * Create a video-player and add to page.
	 */
	public Object CreateVideoView(float width, float height, String controls)
	{
        // controls must not be null; "controls" attaches a MediaController anchored to the view
        // itself, and "px" switches sizes to pixels.
        String controlsLC = controls.toLowerCase(Locale.ROOT);
        Context ctx = m_ctx;
        IOIOScript activity = m_activity;

        //Call constructor.
        VideoViewIF vv = new VideoViewIF( ctx );

        //Initialise local variables.
        vv.ready = false;
        // Both channels start at half volume.
        vv.volumeLeft = 0.5f;
        vv.volumeRight = 0.5f;

        //Initialise video player and set complete callback.
        controls = controlsLC.toLowerCase();
        vv.eventSink = activity;
        vv.setOnPreparedListener(vv);
        vv.setOnCompletionListener(vv);
        vv.setOnErrorListener(vv);

        //Add media controls if requested.
        if (controls.indexOf("controls") > -1) {
            MediaController media_Controller = new MediaController(ctx);
            media_Controller.setAnchorView(vv);
            media_Controller.setMediaPlayer(vv);
            vv.setMediaController(media_Controller);
        }

        //Set width and height.
        if (width > -1 && height > -1 )
        {
            if (controlsLC.indexOf("px") == -1)
            {
                width = width * IOIOScript.m_displayWidth;
                height = height * IOIOScript.m_displayHeight;
            }
            // A -1 in either size leaves the video view with no layout params.
            vv.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
        }

		//Return videoView object.
		return vv;
	}

	/*
	 * Create a Wallpaper object for managing images loaded onto the wallpaper area.
	 */
	public Object CreateWallpaper( String options )
	{
		//Create a new Wallpaper obect and return it.
		return new WallpaperIF( m_ctx, this, options );
	}

	/*
	 * Create a simple web server.
	 */
	public Object CreateWebServer( int port, String dir )
	{
		// WebServIF receives this interface and no context.
		return new WebServIF( this, port, dir );
	}

	/*
	 * Create a web-browser object and add to page.
	 */
	public Object CreateWebView(float width, float height, String script, int zoom)
	{
		//Create a new WebView object.
		View web = new WebViewIF(m_ctx, script, zoom);

		//Set width and height.
		if ( width > -1 && height > -1 )
			web.setLayoutParams(new AbsoluteLayout.LayoutParams
				((int) (width * IOIOScript.m_displayWidth),
					(int) (height * IOIOScript.m_displayHeight),
					0,
					0));
		// AbsoluteLayout params place the view at 0,0, with sizes always as fractions of the
		// display.
		return web;
	}

	/*
	 * Create a yes/no dialog object.
	 */
	public Object CreateYesNoDialog(String title, String message, ThemeIF theme )
	throws Exception
	{
		YesNoDlgIF dlg = new YesNoDlgIF(m_ctx, title, message, theme != null ? theme : ChromeClient.s_theme );
		// "shownow" is read from the message text itself.
		if ( message.toLowerCase(Locale.ROOT).contains("shownow") ) dlg.Show();
		return dlg;
	}

	/*
	 * Create an object for zipping and unzipping files and folders.
	 */
	public Object CreateZipUtil(String path)
	{
		return new ZipIF(m_ctx, this, path);
	}

	/*
	 * Output debug text.
	 */
	public void Debug(String[] args, boolean clear)
	{
		// The short forms start at args[0], do not force output and do not show the closing
		// bracket suppression.
		Debug(args, clear, false, 0, false);
	}

	/*
	 * Output debug text.
	 */
	public void Debug(String[] args, boolean clear, boolean dontShow)
	{
		Debug(args, clear, dontShow, 0, false);
	}

	/*
	 * Support function debugging.
	 */
	public void Debug(String[] args, boolean clear, boolean dontShow, int startWith,
			boolean showAnyway)
	{
		// Nothing happens unless local or remote debugging is on or showAnyway is set. The text
		// then goes to the script's debug callback if one is set, to remote clients when remote
		// debugging is on or forced, and to the on-screen log through DebugOutputTask on the
		// activity's handler, only when the debug layout exists.
		if ( m_debug || m_remoteDebug || showAnyway )
		{
			// Cleared or forced output uses args[0] as it is, with no trimming or bracket
			// formatting.
			String str = "";
			// From startWith on, "undefined" is removed from each argument and each is cut to 128
			// characters plus "...". Example: ["Alert(", "hi", "there"] gives "Alert( hi, there
			// )": a comma goes only before the third item because the second follows the opening
			// bracket. dontShow omits the closing " )".
			if ( !clear && !showAnyway ) {
				for (int i = startWith; i < args.length; i++) {
					if (i > startWith + 1) str += ", ";
					String arg = args[i].replace("undefined", "");
					if (i == startWith) {
						arg = arg.replace("(", "( ");
						str += (arg.length() > 128 ? arg.substring(0, 128) + "..." : arg);
					} else
						str += (arg.length() > 128 ? arg.substring(0, 128) + "..." : arg);
				}
				if ( !dontShow ) str += " )";
			}
			else str = args[0];

			//Fire event to JavaScript.
			if ( m_chromeClient.m_OnScriptDebug != null )
			{
				// Base64 keeps quotes and newlines in the text from breaking the generated
				// JavaScript call; getBytes uses the default charset. The escaped quotes around it
				// are in the form the once path of FireEvent unescapes.
				String b64StrB64 = Base64.encodeToString( str.getBytes(), Base64.NO_WRAP );
				FireEvent(m_chromeClient.m_OnScriptDebug + "(atob2(\\\"" + b64StrB64 + "\\\"))");
			}

			//Send debug string to remote clients.
			if ( m_remoteDebug || showAnyway )
				m_chromeClient.BroadcastMsg("Debug", str, false, true);

			//Send debug message to GUI thread.
			if ( (m_debug || showAnyway) && m_activity!=null &&
					m_activity.m_layDbgLay!=null )
			{
				//Create a task to execute in main thread.
				DebugOutputTask r = new DebugOutputTask(1, this, str, clear);

				//Post task to main thread.
				m_activity.m_Handler.post( r );
			}
		}
	}

	/*
	 * Delete an internal or external SQL database.
	 */
	public void DeleteDatabase( String name )
	{
		//Does name contain slashes (meaning external data).
		if ( name.indexOf("/") > -1 )
		{
			// A name with a slash is treated as a file path; the SQLite "-journal" file beside the
			// database is deleted too.
			Utils.DeleteFile( name, IOIOScript.s_baseDir );
			Utils.DeleteFile( name + "-journal", IOIOScript.s_baseDir );
		}
		else //Assume this is a local database - Convert to full path.
		{
			// A bare name is resolved inside the app's own database folder.
			File f = m_activity.m_context.getDatabasePath( name );
			Utils.DeleteFile( f.getAbsolutePath(), IOIOScript.s_baseDir );
			Utils.DeleteFile( f.getAbsolutePath() + "-journal", IOIOScript.s_baseDir );
		}
	}

	/*
	 * Delete a given file.
	 */
	public void DeleteFile( String path ) {
		Utils.DeleteFile( m_ctx, path, IOIOScript.s_baseDir );
	}

	/*
	 * Remove and delete a layout added to the main page.
	 */
	public void DestroyLayout(ViewGroup lay)
	{
        // true marks the layout as destroyed, while RemoveLayout passes false for the same
        // removal.
        IOIOScript.Post_RemoveFromView(m_activity.m_mainView, lay, true);
    }

	/*
	 * Enable/disable the backkey.
	 */
	public void EnableBackKey(boolean enable)
	{
		m_activity.m_bEnableBackKey = enable;
	}

	/*
	 * Call a method of an object by name: types lists the arguments' type names ("int,float").
	 */
	public String ExecMethod( Object obj, String method, String types, String p1, String p2, String p3, String p4 ) throws Exception
	{
		//Reflect picks the method by the number of arguments that are not null: the bridge passes left-out ones as null.
		return Reflect.ExecMethod( obj, method, types, p1, p2, p3, p4 );
	}

	/*
	 * Execute some JavaScript code.
	 */
	public void Execute(String cmd)
	{
		//Get web view that owns the object that fired this event.
		String param = "";
		// The prefix sets app.eventSource before cmd runs, e.g. "app.eventSource=_map['w1'];
		// doIt()" for current web view id w1, or "app.eventSource=app; " without one. V8 is
		// preferred over Node; otherwise ScriptExecTask is posted to m_Handler.
		if ( m_chromeClient.m_curWebViewId != null )
			param = "app.eventSource=_map['" + m_chromeClient.m_curWebViewId + "']; ";
		else param = "app.eventSource=app; ";

		//Post the event to the script engine.
		if ( m_chromeClient.m_v8 != null )
			m_chromeClient.PostV8Event( param + cmd, 0, false );
		else if ( ChromeClient.s_isNode )
			m_chromeClient.PostNodeEvent( param + cmd, 0, false );
		else {
			ScriptExecTask r = new ScriptExecTask(this, param, cmd, 3);
			m_Handler.post(r);
		}
	}

	/*
	 * Exit this app.
	 */
	public void Exit( boolean kill )
	{
		//Close our apps main activity.
		if ( m_activity != null ) m_activity.finish();
		else {
			//Release all objects.
			m_chromeClient.ReleaseAllObjects();

			//Stop Android Service.
			m_service.stopSelf();
		}

		//Kill our process.
		if ( kill ) {
			// runFinalization runs first, then killProcess on the own pid ends the process at
			// once, without waiting for the activity to finish closing.
			if ( App.log ) Log.d(TAG, "Killing process");
			System.runFinalization();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/*
	 * Check if a given file exists.
	 */
	public boolean FileExists(String path)
	{
		// True only for files: a folder path returns false, and the asset manager lets asset paths
		// be checked too.
		return ( Utils.FileExists( m_ctx.getAssets(), path, IOIOScript.s_baseDir ) &&
				 !Utils.IsDir( m_ctx.getAssets(), path, IOIOScript.s_baseDir ) );
	}

	/*
	 * Close given activity.
	 */
	public void FinishActivity( String activityName ) {
		// finishActivity closes an activity this one started for result with request code 42.
		m_activity.finishActivity( 42 );
	}

	/*
	 * Check if a given folder exists.
	 */
	public boolean FolderExists(String path)
	{
		return Utils.IsDir( m_ctx.getAssets(), path, IOIOScript.s_baseDir );
	}

	/*
	 * Get text from device clipboard.
	 */
	public String GetClipboardText()
	{
		ClipboardManager cb = (ClipboardManager)
		m_ctx.getSystemService( Context.CLIPBOARD_SERVICE );
				// An empty clipboard gives "" rather than null.
				CharSequence clipText = cb.getText();
				return clipText != null ? clipText.toString() : "";
	}

	/*
	 * Get a string stored with SetData.
	 */
	public String GetData(String key)
	{
		// Reads the activity's map that SetData writes, so values set by one script are visible to
		// others sharing that activity.
		String value = m_activity.m_IPCMap.get(key);
		if ( App.log ) Log.d(TAG, "GetData: " + key + "->" + value);
		return value;
	}

	/*
	 * Get the folder holding the app's databases.
	 */
	public String GetDatabaseFolder()
	{
		// getDatabasePath only builds a path, so "x" need not exist: ".../databases/x" becomes
		// ".../databases".
		return m_ctx.getDatabasePath("x").getAbsolutePath().replace("/x", "");
	}

	/*
	 * Get the default orientation of the display.
	 */
	public String GetDefaultOrientation()
	{
		// getOrientation returns the display rotation; only the value 1 yields Landscape, every
		// other value yields Portrait.
		if ( m_activity.getWindowManager().getDefaultDisplay().getOrientation() == 1 )
			return "Landscape";
		return "Portrait";
	}

	/*
	 * Get the display height.
	 */
	public int GetDisplayHeight()
	{
		// Pixel size, the same value the Create methods multiply fractional sizes by.
		return IOIOScript.m_displayHeight;
	}

	/*
	 * Get the display width.
	 */
	public int GetDisplayWidth()
	{
		return IOIOScript.m_displayWidth;
	}

	/*
	 * Get the state of the left or right navigation drawer.
	 */
	public String GetDrawerState( String side )
	{
		if ( side.toLowerCase(Locale.ROOT).contains( "right" ) ) {
			// If the first check on the chosen drawer fails, the second picks "Sliding" or
			// "Closed"; when the first check passes, the state is "Open".
			if ( !DrawerLayout.i( m_activity.m_rightDrawer ) ) {
				if ( DrawerLayout.k( m_activity.m_rightDrawer ) ) return "Sliding";
				return "Closed";
			}
		}
		else {
			if ( !DrawerLayout.i( m_activity.m_leftDrawer ) ) {
				if ( DrawerLayout.k( m_activity.m_leftDrawer ) ) return "Sliding";
				return "Closed";
			}
		}
		return "Open";
	}

	/*
	 * Get an environment variable.
	 */
	public String GetEnv( String name )
	{
		// System.getenv returns null for a variable that is not set.
		return System.getenv( name );
	}

	/*
	 * Get the name of the given joystick.
	 */
	public String GetJoyName( int index )
	{
		// index is a position in the SparseArray, not a device id; keyAt turns it into the key. An
		// index past the end returns "".
		if ( index < m_activity.mInputDeviceStates.size() ) {
			SparseArray<InputDeviceState> states = m_activity.mInputDeviceStates;
			return states.get( states.keyAt( index ) ).getName();
		}
		return "";
	}

	/*
	 * Get the state of a key on the given joystick.
	 */
	public float GetJoyState( int index, String key )
	{
		if ( index < m_activity.mInputDeviceStates.size() ) {
			SparseArray<InputDeviceState> states = m_activity.mInputDeviceStates;
			// 0 is returned when no device sits at that position.
			return states.get( states.keyAt( index ) ).getKeyState( key );
		}
		return 0.0F;
	}

	/*
	 * Get the states of all keys on the given joystick.
	 */
	public String GetJoyStates( int index )
	{
		if ( index < m_activity.mInputDeviceStates.size() ) {
			SparseArray<InputDeviceState> states = m_activity.mInputDeviceStates;
			return states.get( states.keyAt( index ) ).getKeyStates();
		}
		// "{}" is an empty JSON object when no device sits at that position.
		return "{}";
	}

	/*
	 * Get the id of the notification whose touch (re)started the app (NotifyIF.Notify).
	 */
	public String GetNotifyId()
	{
		return m_activity.m_appNotifyID;
	}

	/*
	 * Get the current orientation.
	 */
	public String GetOrientation()
	{
		// Reads the current configuration, unlike GetDefaultOrientation, which reads the display
		// rotation.
		if ( m_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			return "Landscape";
		return "Portrait";
	}

	/*
	 * Ask the user for the given permissions.
	 */
	public void GetPermission( String perm, String callback, WebView target )
	{
		String permlc = perm.toLowerCase(Locale.ROOT);

		//Storage access via the document tree.
		if ( permlc.equals("extsdcard") || permlc.equals("external") || permlc.equals("internal") || permlc.equals("usb") ) {
			// Storage keywords open the system folder picker; the callback, the keyword and the
			// target are stored on the activity for the result under request code 33.
			m_activity.m_OnGetPermission = callback;
			m_activity.m_OnPermissionPath = permlc;
			m_activity.m_OnChooseWebView = target;
			Intent i = new Intent( Intent.ACTION_OPEN_DOCUMENT_TREE );
			m_activity.startActivityForResult( i, 33 );
		}

		//Overlay permission.
		else if ( permlc.equals("overlay") ) {
			// The overlay settings page opens only when drawing over apps is not yet allowed,
			// through the activity with request code 13 when there is one; no callback is stored
			// for this case.
			if ( !Settings.canDrawOverlays(m_ctx) ) {
				Intent i = new Intent( Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse( "package:" + m_ctx.getPackageName() ) );
				if ( m_activity != null ) m_activity.startActivityForResult( i, 13 );
				else m_ctx.startActivity( i );
			}
		}

		//Usb device permission.
		else if ( permlc.startsWith("usb:") ) {
			// "usb:1234" yields device id 1234; text that is not a number yields -1.
			int id = Utils.ToInt( permlc.substring(4), -1 );
			UsbSerialIF.GetPermission( m_ctx, id );
		}

		//Android permissions.
		else {
			List<String> list = new ArrayList<String>();
			String[] perms = perm.split(",");
			String[] permslc = permlc.split(",");
			for (int i = 0; i < permslc.length; i++) {
				// Keywords expand to Android permission names, some into several, and all are
				// asked for in one dialog with request code 83. Unlike CheckPermission, storage,
				// notify and media are requested on every API level, and "location" asks only for
				// fine location. Entries containing a dot pass through with their original case;
				// other unknown entries are dropped.
				if (permslc[i].equals("storage"))
					list.add("android.permission.WRITE_EXTERNAL_STORAGE");
				else if (permslc[i].equals("camera"))
					list.add("android.permission.CAMERA");
				else if (permslc[i].equals("sms")) {
					list.add("android.permission.SEND_SMS");
					list.add("android.permission.RECEIVE_SMS");
				}
				else if (permslc[i].equals("location"))
					list.add("android.permission.ACCESS_FINE_LOCATION");
				else if (permslc[i].equals("bluetooth")) {
					list.add("android.permission.BLUETOOTH_SCAN");
					list.add("android.permission.BLUETOOTH_CONNECT");
					list.add("android.permission.BLUETOOTH_ADVERTISE");
				}
				else if (permslc[i].equals("contacts"))
					list.add("android.permission.READ_CONTACTS");
				else if (permslc[i].equals("record"))
					list.add("android.permission.RECORD_AUDIO");
				else if (permslc[i].equals("body"))
					list.add("android.permission.BODY_SENSORS");
				else if (permslc[i].equals("phone")) {
					list.add("android.permission.CALL_PHONE");
					list.add("android.permission.READ_PHONE_STATE");
					list.add("android.permission.READ_PHONE_NUMBERS");
					list.add("android.permission.ACCESS_COARSE_LOCATION");
				}
				else if (permslc[i].equals("accounts"))
					list.add("android.permission.GET_ACCOUNTS");
				else if (permslc[i].equals("calendar")) {
					list.add("android.permission.READ_CALENDAR");
					list.add("android.permission.WRITE_CALENDAR");
				}
				else if (permslc[i].equals("notify"))
					list.add("android.permission.POST_NOTIFICATIONS");
				else if (permslc[i].equals("media")) {
					list.add("android.permission.READ_MEDIA_IMAGES");
					list.add("android.permission.READ_MEDIA_VIDEO");
					list.add("android.permission.READ_MEDIA_AUDIO");
				}
				else if (perms[i].contains("."))
					list.add(perms[i]);
			}
			m_activity.m_OnGetPermission = callback;
			m_activity.m_OnChooseWebView = target;
			String[] permArray = list.toArray( new String[0] );
			m_activity.requestPermissions( permArray, 83 );
		}
	}

	/*
	 * Get the path of an app private folder.
	 */
	public String GetPrivateFolder( String name, String options )
	{
		// options must not be null. "external" gives the app's external files folder for name;
		// otherwise a null name gives the files folder and any other name goes to getDir, e.g.
		// "cache" becomes a folder named "app_cache".
		File dir = options.toLowerCase(Locale.ROOT).contains("external") ? m_ctx.getExternalFilesDir( name )
				: name == null ? m_ctx.getFilesDir() : m_ctx.getDir( name, 0 );
		return dir.getAbsolutePath();
	}

	/*
	 * Get the screen height.
	 */
	public int GetScreenHeight( String options )
	{
		// "real" returns the full physical height; otherwise the usable height.
		if ( options.toLowerCase(Locale.ROOT).contains("real") ) return IOIOScript.m_realScreenHeight;
		return IOIOScript.m_screenHeight;
	}

	/*
	 * Get the screen width.
	 */
	public int GetScreenWidth( String options )
	{
		if ( options.toLowerCase(Locale.ROOT).contains("real") ) return IOIOScript.m_realScreenWidth;
		return IOIOScript.m_screenWidth;
	}

	/*
	 * Get the top of the content area as a fraction of the display height.
	 */
	public float GetTop()
	{
		// The float cast keeps the fraction: a content top of 72 px on a 1920 px display gives
		// 0.0375.
		return (float) m_activity.getWindow().findViewById(android.R.id.content).getTop() / IOIOScript.m_displayHeight;
	}

	/*
	 * Turn the screen off by shortening the screen timeout for a while.
	 */
	public void GoToSleep()
	{
		// Any held screen lock is released first so the screen is free to turn off.
		if ( m_wakelock != null )
			m_wakelock.release();
		m_wakelock = null;

		if ( App.log ) Log.d(TAG, "Changing screen timeout");
		// The old timeout defaults to 60000 ms when unset; the timeout then drops to 1000 ms, and
		// RestoreTimeoutTask puts the old value back after 3000 ms on a Timer thread.
		int timeout = Settings.System.getInt( m_ctx.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000 );
		Settings.System.putInt( m_ctx.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1000 );

		//Restore the old timeout later.
		new Timer().schedule( new RestoreTimeoutTask( this, timeout ), 3000L );
	}

	/*
	 * Hide the soft keyboard.
	 */
	public void HideKeyboard( boolean force )
	{
		if ( App.log ) Log.d(TAG, "Hiding keyboard");
		InputMethodManager imm = (InputMethodManager)m_activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides using the activity's application window token with no flags.
		imm.hideSoftInputFromWindow( m_activity.GetApplicationWindowToken(), 0 );
	}

	/*
	 * Hide the progress dialog.
	 */
	public void HideProgress()
	{
		// Undoes ShowProgress: stops the progress thread, dismisses both dialogs and clears
		// s_blockTouch so touches reach the page again.
		if ( m_activity.m_dlgTProgressThread != null )
			m_activity.m_dlgTProgressThread.interrupt();
		if ( m_activity.m_dlgProgress != null )
			m_activity.m_dlgProgress.dismiss();
		if ( m_activity.m_dlgProgressTxt != null )
			m_activity.m_dlgProgressTxt.dismiss();
		IOIOScript.s_blockTouch = false;
	}

	/*
	 * Hide the progress bar.
	 */
	public void HideProgressBar()
	{
		if ( m_activity.m_dlgProgressBar != null )
			m_activity.m_dlgProgressBar.dismiss();
	}

	/*
	 * Send an HTTP request and report the response to the given callback.
	 */
	public void HttpRequest(String type, String baseUrl, String path, String params, String callback,
			String headers, String options) throws Exception
	{
		// The client runs the request in the background and hands the response to
		// HttpResponseHandler with the callback, so this method returns before any reply.
		HttpClientAsync client = new HttpClientAsync( new AsyncTaskFactory(), baseUrl );

		//Parse parameters given as "name=value|name=value" (not for json).
		QueryStringMap paramMap;
		// "json" is compared case-sensitively here, while the branch below compares lowercased.
		// Params "a=1|b=2" give {a=1, b=2}; a pair containing "~" splits on "~" instead, so
		// "q~x=y" gives q = "x=y". Without a limit, "a=b=c" gives the value "b"; a pair with no
		// value gives "".
		if ( !type.equals("json") ) {
			paramMap = new QueryStringMap();
			paramMap.map = new HashMap<>();
			if ( params != null && params.length() > 0 ) {
				String[] pairs = params.split("\\|");
				for ( int i = 0; i < pairs.length; i++ ) {
					String pair = pairs[i];
					String[] kv = pair.split( pair.contains("~") ? "~" : "=" );
					paramMap.map.put( kv[0], kv.length > 1 ? kv[1] : "" );
				}
			}
		}
		else paramMap = null;

		//Parse headers in the same form.
		if ( headers != null && headers.length() > 0 ) {
			// Headers split with a limit of 2, so "Auth=a=b" keeps "a=b" as the value.
			String[] pairs = headers.split("\\|");
			for ( int i = 0; i < pairs.length; i++ ) {
				String pair = pairs[i];
				String[] kv = pair.split( pair.contains("~") ? "~" : "=", 2 );
				client.requestHeaders.put( kv[0], kv.length > 1 ? kv[1] : "" );
			}
		}
		// Up to 5 retries are allowed on this client.
		client.maxRetries = 5;
		HttpResponseHandler handler = new HttpResponseHandler( this, callback, options );

		//Send the request.
		String typelc = type.toLowerCase(Locale.ROOT);
		// GET, DELETE and HEAD send the params in the query string; POST and PUT send them as a
		// UTF-8 form-encoded body; "json" posts the params text unchanged as the body. Any other
		// type throws.
		if ( typelc.equals("get") ) {
			RequestSpec req = new RequestSpec( path, paramMap );
			req.httpMethod = 1;
			client.execute( req, handler );
		}
		else if ( typelc.equals("post") ) {
			RequestSpec req = new RequestSpec( path, null );
			req.httpMethod = 2;
			req.path = path;
			req.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
			if ( paramMap != null ) {
				byte[] bytes;
				try {
					// UTF-8 is always available, so the catch only leaves content null in theory.
					bytes = paramMap.toQueryString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					bytes = null;
				}
				req.content = bytes;
			}
			client.execute( req, handler );
		}
		else if ( typelc.equals("json") ) {
			// getBytes without a charset uses the platform default.
			byte[] bytes = params.getBytes();
			RequestSpec req = new RequestSpec( path, null );
			req.httpMethod = 2;
			req.contentType = "application/json;charset=UTF-8";
			req.content = bytes;
			client.execute( req, handler );
		}
		else if ( typelc.equals("put") ) {
			byte[] bytes;
			try {
				bytes = paramMap.toQueryString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bytes = null;
			}
			RequestSpec req = new RequestSpec( path, null );
			req.httpMethod = 3;
			req.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
			req.content = bytes;
			client.execute( req, handler );
		}
		else if ( typelc.equals("delete") ) {
			RequestSpec req = new RequestSpec( path, paramMap );
			req.httpMethod = 4;
			client.execute( req, handler );
		}
		else if ( typelc.equals("head") ) {
			RequestSpec req = new RequestSpec( path, paramMap );
			req.httpMethod = 5;
			client.execute( req, handler );
		}
		else throw new Exception("Unknown HTTP request type");
	}

	/*
	 * Check if bluetooth is enabled.
	 */
	public boolean IsBluetoothOn()
	{
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	/*
	 * Check if the debug view is visible.
	 */
	public boolean IsDebugVisible()
	{
		// The debug layout must already exist, which ShowDebug creates.
		return m_activity.m_layDbgLay.getVisibility() == View.VISIBLE;
	}

	/*
	 * Check if this app is in the foreground.
	 */
	public boolean IsForeground()
	{
		ActivityManager am = (ActivityManager) m_ctx.getSystemService( Context.ACTIVITY_SERVICE );
		// The top task of the first running task is compared with this app's package name.
		ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
		return m_ctx.getApplicationContext().getPackageName().equals( topActivity.getPackageName() );
	}

	/*
	 * Check if the navigation bar is on the right.
	 */
	public boolean IsNavBarOnRight()
	{
		// The real width includes the navigation bar: real 1920 against usable 1794 gives true,
		// equal widths give false.
		return IOIOScript.m_realScreenWidth > IOIOScript.m_screenWidth;
	}

	/*
	 * Check if the screen is on.
	 */
	public boolean IsScreenOn()
	{
		return ((PowerManager) m_ctx.getSystemService( Context.POWER_SERVICE )).isScreenOn();
	}

	/*
	 * Stop the running user app, its service and (optionally) its wallpaper.
	 */
	public void KillActivity( boolean keepWallpaper )
	{
		// A "Back" action is broadcast and a 0.1 s wait follows before anything is killed.
		IOIOScript.s_activity.BroadcastMsg("Action", "Back", false);
		Wait(0.1F, false);

		//Kill child process.
		String pid = m_activity.m_IPCMap.get( ChromeClient.s_isIDE ? "PID" : "UserPID" );
		// The child's pid is read from the IPC map under "PID" in the IDE and "UserPID" otherwise.
		if ( pid != null ) {
			if ( App.log ) Log.d(TAG, "Killing child process " + pid);
			android.os.Process.killProcess( Utils.ToInt( pid ) );
		}

		//Stop child service.
		String svcPid = Utils.LoadText( m_ctx, "_PID_Svc", "", "spremote" );
		// The child service is stopped by an explicit component name.
		if ( svcPid != null ) {
			if ( App.log ) Log.d(TAG, "Stopping child service " + svcPid);
			Intent i = new Intent();
			i.setClassName( "com.lanrino.androidscriptfree",
					"com.lanrino.droidscript.ScriptService" );
			m_ctx.stopService( i );
		}
		// Any scheduled job is cancelled in every case.
		Utils.CancelJob( m_ctx );

		//Stop wallpaper service.
		if ( !keepWallpaper ) {
			// The wallpaper service gets a "kill" message through LocalSockServ only when a
			// _PID_Wall value is stored and keepWallpaper is false.
			String wallPid = Utils.LoadText( m_ctx, "_PID_Wall", null, "spremote" );
			if ( wallPid != null ) {
				if ( App.log ) Log.d(TAG, "Stopping wallpaper service " + wallPid);
				LocalSockServ.SendMsg("kill");
			}
		}
	}

	/*
	 * Kill a process and wait until it has gone.
	 */
	public void KillProcess( int pid )
	{
		// After the kill, the loop polls every 1 ms until the pid no longer appears among running
		// app processes; a null list keeps it polling. pid 0 skips the kill but still waits. Any
		// exception, including an interrupt, is logged and ends the wait.
		try {
			if ( pid != 0 ) {
				if ( App.log ) Log.d(TAG, "Killing process: " + pid);
				android.os.Process.killProcess( pid );
			}
			ActivityManager am = (ActivityManager) m_activity.getSystemService( Context.ACTIVITY_SERVICE );
			boolean running = true;
			while ( running ) {
				Thread.sleep(1L);
				List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
				if ( procs != null ) {
					running = false;
					for ( int i = 0; i < procs.size(); i++ ) {
						if ( procs.get(i).pid == pid ) running = true;
					}
				}
			}
		}
		catch ( Exception e ) {
			if ( App.log ) Log.d(TAG, "Failed to kill process");
		}
	}

	/*
	 * Launch an installed app, or show it in the Play Store.
	 */
	public void LaunchApp( String packageName, boolean noPlayStore )
	{
		try {
			// Any exception from the launch, such as a package with no launch intent, opens the
			// app's store page instead unless noPlayStore is set.
			m_ctx.startActivity( m_ctx.getPackageManager().getLaunchIntentForPackage( packageName ) );
		}
		catch ( Exception e ) {
			if ( !noPlayStore )
				m_ctx.startActivity( new Intent( Intent.ACTION_VIEW )
						.setData( Uri.parse( "https://play.google.com/store/apps/details?id=" + packageName ) ) );
		}
	}

	/*
	 * Get a JSON List of files and folders, including subfolders
	 * - path - relative path to start from
	 * - ext - Optional filename match string
	 * - levels - Integer number of sub-folders to traverse
	 * - opts - option string: alphaSort, fullPath, regex, files, folders, noempty, project
	 */
	public String ListFolder( String path, String ext, int levels, String opts )
	{
		//Parse switches from option string.
		String optsLC = opts.toLowerCase(Locale.ROOT);
		boolean alphaS = optsLC.indexOf("alphasort")>-1;
		boolean fullPath = optsLC.indexOf("fullpath")>-1;
		boolean regex = optsLC.indexOf("regex")>-1;
		boolean files = optsLC.indexOf("files")>-1;
		boolean folders = optsLC.indexOf("folders")>-1;
		boolean project = optsLC.indexOf("project")>-1;
		// "noempty" is forced on by the "files" option or by an extension filter.
		boolean noempty = optsLC.indexOf("noempty")>-1 || (files || (ext!=null&&ext.length()>0));

		//Get and convert file list to string.
		String list = Utils.ListDir(m_ctx.getAssets(), path, ext, ",", true,
				 levels, IOIOScript.s_baseDir,
				 alphaS, fullPath, regex, files, folders, noempty, project);
		// Brackets turn the comma-separated list into JSON array text.
		return "[" + list + "]";
	}

	/*
	 * Lock left or right navigation drawers.
	 */
	public void LockDrawer( String side ) {
		// The drawer is locked closed until UnlockDrawer.
		if ( side.toLowerCase(Locale.ROOT).contains( "right" ) )
			m_activity.m_drawerView.setDrawerLockMode
				(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, m_activity.m_rightDrawer );
		else m_activity.m_drawerView.setDrawerLockMode
			(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, m_activity.m_leftDrawer );
	}

	/*
	 * Make a folder.
	 */
	public void MakeFolder(String path)
	{
		Utils.MakeDir(m_ctx, path, IOIOScript.s_baseDir);
	}
	
	/*
	 * Open a drawer on the left or right.
	 */
	 public void OpenDrawer( String side ) {
		if ( side.toLowerCase(Locale.ROOT).contains( "right" ) )
			m_activity.m_drawerView.l( m_activity.m_rightDrawer );
		else m_activity.m_drawerView.l( m_activity.m_leftDrawer );
	}

	/*
	 * Open specified file with a file viewver app.
	 */
	public void OpenFile(String file, String type, String param, boolean showPicker)
	{
		if ( App.log ) Log.d( TAG, "OpenFile: " + file );
		file = Utils.MapPaths(file, IOIOScript.s_baseDir);
		if ( file.contains( "file://" ) )
			file = file.replace( "file://", "" );
		Utils.OpenFile(m_ctx, new File(file), type, param);
	}

	/*
	 * Open given uri with a browser app.
	 */
	public void OpenUrl( String url, String type, String title )
	{
		// With a type, setDataAndType keeps both; with a title the intent goes through a chooser
		// with that title.
		type = Utils.ToString( type ); title = Utils.ToString( title );
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		if ( type != null ) i.setDataAndType(uri, type);
		if ( title != null )
			m_ctx.startActivity( Intent.createChooser( i, title ) );
		else m_ctx.startActivity( i );
	}

	/*
	 * Play the default ringtone/alarm etc for this device.
	 */
	public void PlayRingtone(String stream)
	{
		// Notification is the default. "ringtone" and "alarm" pick those sounds; any other word
		// stops a playing ringtone and returns, and if none is playing it falls through and plays
		// the notification sound.
		int strm = RingtoneManager.TYPE_NOTIFICATION;
		stream = stream.toLowerCase(Locale.ROOT);
		if ( stream.equals("notification") ) strm = RingtoneManager.TYPE_NOTIFICATION;
		else if ( stream.equals("ringtone") ) strm = RingtoneManager.TYPE_RINGTONE;
		else if ( stream.equals("alarm") ) strm = RingtoneManager.TYPE_ALARM;
		else if (m_ringTone != null) //Turn off ringtone if it is running.
		{
			m_ringTone.stop();
			m_ringTone = null;
			return;
		}
		final Uri soundUri =
			RingtoneManager.getDefaultUri(strm);
		m_ringTone = RingtoneManager.getRingtone(m_ctx, soundUri);
		m_ringTone.play();
	}

	/*
	 * Prevent screen locking.
	 * Options can be - full, unlock, partial, none
	 */
	public void PreventScreenLock(String opts)
	{
		// opts must not be null; it is lowercased for the substring tests.
		opts = opts.toLowerCase( Locale.ROOT );

		//Clear an old wakelock, if it exists.
		if ( m_wakelock != null )
			m_wakelock.release();
		m_wakelock = null;

		//Select new wakelock type.
		String activity = m_activity.m_newActivity ? "ds:NoScrnLockApp" : "ds:NoScrnLock";
		PowerManager pman = (PowerManager)m_ctx.getSystemService(
								Context.POWER_SERVICE);

		// "full" or "true" is tested first, then "partial", then "none" or "false". "none" returns
		// with the old lock already released, which turns prevention off; unrecognised text
		// defaults to a full lock. The lock tag depends on whether this is a new activity.
		if ( opts.indexOf( "full" ) > -1 || opts.indexOf( "true" ) > -1 )
			m_wakelock = pman.newWakeLock(
					PowerManager.FULL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP, activity
				);
		else if ( opts.indexOf( "partial" ) > -1 )
			m_wakelock = pman.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, activity);

		//Is no lock requested.
		else if ( opts.indexOf( "none" ) > -1 || opts.indexOf( "false" ) > -1 )
			return;

		//default to full wakelock for compatibily.
		else	m_wakelock = pman.newWakeLock(
					PowerManager.FULL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP, activity
				);

		//Aquire wakelock.
		m_wakelock.acquire();
		if ( App.log ) Log.d(TAG, "Aquired wakelock");

		//Turnoff keyguard to allow screen unlock.
		if ( opts.contains("unlock") ) {
			// "unlock" disables the keyguard through a KeyguardLock after the wakelock is held.
			KeyguardManager keyguardManager = (KeyguardManager)m_ctx.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardManager.newKeyguardLock("KeyGuard").disableKeyguard();
		}
	}

	/*
	 * Prevent WiFi from sleeping.
	 */
	public void PreventWifiSleep()
	{
		// Any previous Wi-Fi lock is released before a new full-mode lock is created and held.
		if (m_wifilock != null)
			m_wifilock.release();
		m_wifilock = null;

		WifiManager wman = (WifiManager) m_ctx.getSystemService(Context.WIFI_SERVICE);
		m_wifilock = wman.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLock");
		m_wifilock.acquire();
		if ( App.log ) Log.d(TAG, "Aquired wifi lock");
	}

	/*
	 * Read file from assets, internal or external folder and return text.
	 */
	public String ReadFile(String path)
	{
		String s = null;
		try {
			// Errors are logged and null is returned, unlike the two-argument form, which throws.
			s = Utils.ReadFile(m_ctx.getAssets(), path, null, IOIOScript.s_baseDir);
		}
		catch (Exception E) {
			Log.e(TAG,"Could not read file " + E.getMessage() );
		}
		return s;
	}

	/*
	 * Read file from assets, internal or external folder and return text.
	 */
	public String ReadFile(String path, String options) throws IOException
	{
		return Utils.ReadFile(m_ctx.getAssets(), path, options, IOIOScript.s_baseDir);
	}

	/*
	 * Read and decrypt a file (IDE only).
	 */
	public String ReadFileEx(String path, String decrypt)
	throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
		   NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
		   NoSuchPaddingException
	{
		//If running in the IDE then decrypt and return data.
		if ( ChromeClient.s_isIDE ) {
			// Outside the IDE null is returned without reading. The key comes from GetFP, so only
			// the file name matters.
			String cryptData = Utils.ReadFile(m_ctx.getAssets(), path, decrypt,
				IOIOScript.s_baseDir);

			CryptoIF crypt = new CryptoIF( m_ctx, null, "" );
			return crypt.Decrypt( cryptData, GetFP( path ));
		}
		else return null;
	}

	/*
	 * Remove the content of the drawer and lock it.
	 */
	public void RemoveDrawer(String side )
	{
        if ( side.toLowerCase(Locale.ROOT).contains( "right" ) ) {
            // Only the drawer's first child is removed.
            IOIOScript.Post_RemoveFromView(m_activity.m_rightDrawer, m_activity.m_rightDrawer.getChildAt(0), false);
        }
        else {
            IOIOScript.Post_RemoveFromView(m_activity.m_leftDrawer, m_activity.m_leftDrawer.getChildAt(0), false);
        }

		// Locking keeps the emptied drawer closed until UnlockDrawer.
		LockDrawer( side );
	}

	/*
	 * Remove a layout.
	 */
	public void RemoveLayout(ViewGroup lay)
	{
        IOIOScript.Post_RemoveFromView(m_activity.m_mainView, lay, false);
	}

	/*
	 * Rename a given file.
	 */
	public void RenameFile(String path, String newName)
	{
		Utils.RenameFile(m_ctx, path, newName, IOIOScript.s_baseDir);
	}

	/*
	 * Replace text in a file and (optionally) encrypt it.
	 */
	public void ReplaceInFile(String path, String find, String repl, String opts)
	throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
		   NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
		   NoSuchPaddingException
	{
		//Read in the file.
		String text = ReadFile(path, opts.replace("decrypt", ""));

		//Replace old text and overwrite original file.
		if ( opts.contains("decrypt") && (ChromeClient.s_isUserAPK || ChromeClient.s_premium) )
		{
			// The decrypt branch needs a user APK or premium; the decrypted text is replaced
			// literally and written back with "encrypt", dropping the other options. Otherwise
			// find is a regular expression for replaceAll, so "a.c" also replaces "abc", and the
			// original opts are used.
			CryptoIF crypt = new CryptoIF( m_ctx, null, "" );
			text = (crypt.Decrypt( text, GetFP(path) )).replace( find, repl );
			WriteFile(path, text, "encrypt", null );
		}
		else {
			text = text.replaceAll( find, repl );
			WriteFile(path, text, opts, null );
		}
	}

	/*
	 * Share a file with another app.
	 */
	public void SendFile( String file, String subject, String body, String msg )
	{
		//Send file to email program.
		String filePath = Utils.MapPaths( file, IOIOScript.s_baseDir );
		// The FileProvider authority is the package name plus ".file.provider"; the grant flags
		// let the receiving app read the content URI.
		Intent emailIntent = new Intent( Intent.ACTION_SEND );
		Uri uri = FileProvider.getUriForFile(m_ctx,
                                                     m_ctx.getPackageName() + ".file.provider",
                                                     new File( filePath ));
		emailIntent.putExtra( Intent.EXTRA_STREAM, uri );
		emailIntent.putExtra( Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra( Intent.EXTRA_TEXT, body);
		emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		emailIntent.setType("multipart/*");
		if ( msg != null )
			m_ctx.startActivity( Intent.createChooser( emailIntent, msg ) );
		else m_ctx.startActivity( emailIntent );
	}

	/*
	 * Share an image with another app.
	 */
	public void SendImage( String file, String msg )
	{
		String filePath = Utils.MapPaths( file, IOIOScript.s_baseDir );
		Intent emailIntent = new Intent( Intent.ACTION_SEND );
		Uri uri = FileProvider.getUriForFile(m_ctx, m_ctx.getPackageName() + ".file.provider",  new File( filePath ));

        emailIntent.putExtra( Intent.EXTRA_STREAM, uri  );
		emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// The type is always "image/jpeg", whatever the file holds.
		emailIntent.setType("image/jpeg");
		if ( msg != null )
			m_ctx.startActivity( Intent.createChooser( emailIntent, msg ) );
		else m_ctx.startActivity( emailIntent );
	}

	/*
	 * Send an email using an installed email app.
	 */
	public void SendMail( String address, String subject, String body, String attach, String type, String options )
	{
		String optsLC = options.toLowerCase( Locale.ROOT );
		// ACTION_SENDTO with "mailto:" is used when there is no attachment or options contain
		// "sendto"; otherwise ACTION_SEND carries the attachment. The type defaults to
		// "message/rfc822".
		boolean sendTo = attach == null || optsLC.contains( "sendto" );

		Intent i = new Intent( sendTo ? Intent.ACTION_SENDTO : Intent.ACTION_SEND );
		if ( type != null ) i.setType( type );
		else i.setType( "message/rfc822" );
		if ( sendTo ) i.setData( Uri.parse( "mailto:" ) );
		i.putExtra( Intent.EXTRA_EMAIL, new String[]{ address } );
		i.putExtra( Intent.EXTRA_SUBJECT, subject );
		i.putExtra( Intent.EXTRA_TEXT, body );

		//Add attachment.
		if ( attach != null ) {
			String filePath = Utils.MapPaths( attach, IOIOScript.s_baseDir );
			i.putExtra( Intent.EXTRA_STREAM, FileProvider.getUriForFile( m_ctx,
					m_ctx.getPackageName() + ".file.provider", new File( filePath ) ) );
		}
		try {
			// The chooser always opens; a missing mail app shows a short toast instead of failing.
			m_activity.startActivity( Intent.createChooser( i, "Send mail..." ) );
		}
		catch ( ActivityNotFoundException e ) {
			Toast.makeText( m_activity, "There are no email clients installed.", Toast.LENGTH_SHORT ).show();
		}
	}

	/*
	 * Send a message or data between activities and services in app.
	 */
	public void SendMessage( String message )
	{
		//If we have a service and servicing clients then send message.
		if ( ScriptService.instance != null )
		{
			//Create Bundle to send.
			ClientInfo client;
			// One Bundle serves all clients, each receiving its own Message from Message.obtain.
			Bundle msg = new Bundle();
			msg.putString( "cmd", "msg" );
			msg.putString("msg", message);

			//Send Bundle to all clients.
			HashMap<Integer,ClientInfo> pending =
				ScriptService.instance.pendingEvents;
			Collection<ClientInfo> enums = pending.values();
			Iterator<ClientInfo> i = enums.iterator();
			while (i.hasNext()) {
				Messenger client2 = (client = i.next( )).messenger;
				try {
					if ( App.log ) Log.d( "Nxt", "Sending message to client" );
					Message msg2 = Message.obtain(null, 0, 0, 0);
					msg2.setData(msg);
					client2.send(msg2);
				} catch (RemoteException E) {
					//Client is gone so delete it.
					if ( App.log ) Log.d("Nxt", "Removing dead client");
					// Removing through the iterator keeps the loop valid while clients whose send
					// failed are dropped from pendingEvents.
					i.remove();
				}
			}
		}
	}

	/*
	 * Share given text with another app.
	 */
	public void SendText( String text, String subject, String msg )
	{
		Intent emailIntent = new Intent( Intent.ACTION_SEND );
		emailIntent.putExtra( Intent.EXTRA_TEXT, text );
		emailIntent.putExtra( Intent.EXTRA_SUBJECT, subject );
		emailIntent.setType( "text/plain" );
		if ( msg != null )
			m_ctx.startActivity( Intent.createChooser( emailIntent, msg ) );
		else m_ctx.startActivity( emailIntent );
	}

	/*
	 * Create or cancel a scheduled alarm.
	 */
	public void SetAlarm( String action, int alarmId, String alarmName, long utcTime, long utcTime2, String options )
	{
		//Get lower case strings.
		action = action.toLowerCase( Locale.ROOT );
		// options must not be null; action and options are matched lowercased.
		options = options.toLowerCase( Locale.ROOT );

		//Get a calendar.
		Calendar cal = Calendar.getInstance();
		if ( App.log ) Log.d(TAG, "cal.getTimeInMillis => " + cal.getTimeInMillis());

		//Specify receiver.
		Intent service = new Intent();
		// The broadcast targets AlarmReceiver by class name inside this package, carrying the
		// alarm name and id.
		service.setClassName(m_ctx.getPackageName(),
				"com.lanrino.ioioscript.AlarmReceiver");
		service.putExtra( NewActivity.EXTRA_APP_ALARM, alarmName );
		service.putExtra( NewActivity.EXTRA_APP_ALARM_ID, alarmId );
		service.putExtra( NewActivity.EXTRA_APP_ALARM_OPTIONS, "app" );
		// With an activity, the options extra stays "app" and the app file and options are added
		// only for new activities. Without one, "app" passes a null file in a user APK or the
		// saved _CurFile, and any other options change the extra to "service".
		if ( m_activity != null ) {
			if (m_activity.m_newActivity) {
				service.putExtra(NewActivity.EXTRA_APP_FILE, m_activity.m_appFile);
				service.putExtra(NewActivity.EXTRA_APP_OPTIONS, m_activity.m_appOptions);
			}
		}
		//Specify if this is for an App or Service.
		else if (options.contains( "app" )) {
			if ( ChromeClient.s_isUserAPK )
				service.putExtra(NewActivity.EXTRA_APP_FILE, (String)null);
			else {
				String curfile = Utils.LoadText(m_ctx, "_CurFile", "", "spremote");
				service.putExtra(NewActivity.EXTRA_APP_FILE, curfile);
			}
		}
		else service.putExtra(NewActivity.EXTRA_APP_ALARM_OPTIONS, "service");

		//Do alarm action.
		if ( App.log ) Log.d( TAG, "Setting alarm for " + utcTime + " ms UTC");
		// FLAG_MUTABLE is added above API 30, where a mutability flag is required;
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
		int Flag = (Build.VERSION.SDK_INT > Build.VERSION_CODES.R ?
                            PendingIntent.FLAG_MUTABLE : 0) |
                           PendingIntent.FLAG_UPDATE_CURRENT;
		// alarmId is the request code, so the same id replaces or cancels the same alarm.
		PendingIntent pending =
				PendingIntent.getBroadcast(m_ctx, alarmId, service, Flag);
		AlarmManager schedule = (AlarmManager)m_ctx.getSystemService(Context.ALARM_SERVICE);
		// Times are wall-clock milliseconds for RTC_WAKEUP. "set" is tested first; "exactidle"
		// also contains "exact", so it is tested inside. "repeat" uses utcTime2 as the interval in
		// milliseconds, and "cancel" removes the alarm for this id.
		if ( action.indexOf("set") > -1) {
			if ( options.contains("exact") )
				if ( options.contains("exactidle") )
					schedule.setExactAndAllowWhileIdle( AlarmManager.RTC_WAKEUP, utcTime, pending );
				else schedule.setExact( AlarmManager.RTC_WAKEUP, utcTime, pending );
			else schedule.set( AlarmManager.RTC_WAKEUP, utcTime, pending );
		}
		else if ( action.indexOf("repeat") > -1 )
			schedule.setRepeating( AlarmManager.RTC_WAKEUP, utcTime, utcTime2, pending );
		else if ( action.indexOf("cancel") > -1 )
			schedule.cancel( pending );
	}

	/*
	 * Schedule the app's job script (Job.js) to run after a delay; DSJobService reads the same
	 * values back to schedule the next run when the options hold "repeat".
	 */
	public void ScheduleJob( int delay, String options )
	{
		Utils.SaveNumber( m_ctx, "_JobSvc_delay", delay, "spremote" );
		Utils.SaveText( m_ctx, "_JobSvc_options", options, "spremote" );
		Utils.ScheduleJob( m_ctx, delay, options, 0 );
	}

	/*
	 * Set the text in the device clipboard.
	 */
	public void SetClipboardText( String text ) {
		ClipboardManager cb = (ClipboardManager)m_ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cb.setText(text);
	}

	/*
	 * Load an setup a list of menu items.
	 */
	public void SetMenu(String list, String icons ) {
		// Example: "Open:img/open.png,Save" gives menus [Open, Save] and icons ["img/open.png",
		// ""], so both lists stay the same length.
		m_activity.m_menuList = list;
		m_activity.m_menuPath = icons;
		m_activity.m_menus.clear();
		m_activity.m_menuIcons.clear();
		String[] menus = list.split(",");
		for ( int i = 0; i < menus.length; i++ ) {
			String[] icons2 = menus[i].split(":");
			m_activity.m_menus.add( icons2[0].trim() );
			if ( icons2.length > 1 )
				m_activity.m_menuIcons.add( icons2[1].trim() );
			else m_activity.m_menuIcons.add( "" );
		}
	}

	/*
	 * Transfer a string from one activity to another.
	 */
	public void SetData(String key, String value)
	{
		// Stored on the activity's IPC map, which GetData reads.
		m_activity.m_IPCMap.put(key, value);
	}

	/*
	 * Set the grab aread for left or right navigation drawers.
	 */
	public void SetDrawerGrabWidth( float px, boolean isLeft )
	{
		//Using reflection to twist edge size to our will.
		try {
			// getDeclaredField looks only in the drawer view's runtime class; a missing field or
			// any failure is logged. px is truncated: 40.7 becomes 40.
			String mDragName = ( isLeft ? "mLeftDragger" : "mRightDragger" );
			Class clazz = m_activity.m_drawerView.getClass();
			Field mDragger = clazz.getDeclaredField ( mDragName );
			mDragger.setAccessible( true );
			DragHelper draggetVal = (DragHelper) mDragger.get( m_activity.m_drawerView );
			clazz = draggetVal.getClass();
			Field mEdgeSize = clazz.getDeclaredField( "mEdgeSize" );
			mEdgeSize.setAccessible( true );
			mEdgeSize.getInt( draggetVal );
			mEdgeSize.setInt( draggetVal, (int)px );
		} catch (Exception e) {
			Log.e(TAG, "Failed to set drawer drag width!", e);
		}
	}

	/*
	 * Put the service in the background.
	 */
	public void SetInBackground()
	{
		// ScriptService.instance must exist; true also removes the foreground notification.
		ScriptService.instance.stopForeground( true );
	}

	/*
	 * Put the service in the foreground.
	 */
	public void SetInForeground(String title, String body,
		String tickerText, String icon, String chan, String notifyCat ) throws Exception
	{
		ScriptService.instance.startForegroundNotification(title, body,
		tickerText, icon, chan, notifyCat);
	}

	/*
	 * Set the screen orientation.
	 */
	public void SetOrientation( String orientati, String event )
	{
		//Set rotation (if managed by JS only).
		if ( !ChromeClient.s_isVim ) {
			// With ChromeClient.s_isVim set the orientation is left alone, but the event still
			// fires. An unknown name leaves -1, SCREEN_ORIENTATION_UNSPECIFIED; the normal flag is
			// only logged.
			int rotation = m_activity.GetRotation();
			int newOrientation = -1;
			boolean normal = false;

			if ( orientati.compareToIgnoreCase("landscape") == 0 ) {
				newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				if ( rotation == 270 ) normal = true;
			} else if ( orientati.compareToIgnoreCase("portrait") == 0 ) {
				newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				if ( rotation == 0 ) normal = true;
			} else if ( orientati.compareToIgnoreCase("reverselandscape") == 0 ) {
				newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				if ( rotation == 90 ) normal = true;
			} else if ( orientati.compareToIgnoreCase("reverseportrait") == 0 ) {
				newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				if ( rotation == 180 ) normal = true;
			}

			if (App.log) Log.d(TAG, "rotation:" + rotation + "  orient:" + newOrientation
							+ " nochange:" + normal);
			m_activity.setRequestedOrientation(newOrientation);
		}

		//Fire event to say we have rotated!
		if ( event != null )
			m_activity.FireEvent(event + "()", 100, m_activity.mWebView);


	}

	/*
	 * Set window title if used.
	 */
	public void SetTitle(String title)
	{
		// Posted to the activity's handler, so the title changes on that handler's thread.
		EventRunnable r = new EventRunnable( 14, this, title );
		m_activity.m_Handler.post(r);
	}

	/*
	 * Set the brigtness of the screen (between 0 and 1).
	 */
	public void SetScreenBrightness(float brightness)
	{
		android.view.WindowManager.LayoutParams lp = m_activity.getWindow().getAttributes();
		// The value, from 0 to 1, applies to this window only.
		lp.screenBrightness = brightness;
		m_activity.getWindow().setAttributes( lp );
	}

	/*
	 * Show/hide the debug view and/or clear debug output.
	 */
	public void ShowDebug(boolean show, String opts)
	{
		//Convert options to lower case for comparison.
		opts = opts.toLowerCase(Locale.ROOT);

		//Create debug view, if non-existent.
		if ( m_activity.m_layDbgLay == null )
			m_activity.CreateDebug( opts );
		else	//Or adjust.
		{
			//Option for clearing debug output.
			if ( opts.contains("clear") )
				m_activity.m_layDbgTxt.Log("", "clear");

			//Visible or not?
			IOIOScript.Post_SetVisibility( m_activity.m_layDbgLay,
									  (show ? "show" : "hide"));
		}
	}

	/*
	 * Show the soft keyboard.
	 */
	public boolean ShowKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager)m_activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Always returns true, whatever showSoftInput reports.
		imm.showSoftInput(view, 0 );
		return true;
	}

	/*
	 * Show a popup message.
	 */
	public void ShowPopup(String title, String body)
	{
		// The options are read from the body text itself, lowercased.
		String options = body.toLowerCase(Locale.ROOT);
		ChromeTaskRunnable r = new ChromeTaskRunnable( this, body, title, options, 3);
		m_Handler.post(r);
	}

	/*
	 * Show the progress dialog.
	 */
	public void ShowProgress(String text, String opt, ThemeIF theme)
	{
		// Null text becomes "" and a null theme uses s_theme. Old dialogs are dismissed first so
		// only one shows, and touches are blocked unless "nonmodal" appears, until HideProgress.
		if ( text == null ) text = "";
		if ( theme == null ) theme = ChromeClient.s_theme;
		m_activity.m_dlgText = text;
		if ( m_activity.m_dlgProgress != null )
			m_activity.m_dlgProgress.dismiss();
		if ( m_activity.m_dlgProgressTxt != null )
			m_activity.m_dlgProgressTxt.dismiss();
		if ( !opt.toLowerCase(Locale.ROOT).contains("nonmodal") )
			IOIOScript.s_blockTouch = true;
		m_activity.m_dlgProgress = MyProgressDialog.show(m_activity,"", text,
														 true, false, null, opt, theme);
	}

	/*
	 * Show the progress bar.
	 */
	public void ShowProgressBar(String text, final float maximum )
	{
		ShowProgressBar(text, maximum, "");
	}

	/*
	 * Show the progress bar.
	 */
	public void ShowProgressBar(String text, final float maximum, String options)
	{
		ThemeIF theme = ChromeClient.s_theme;
		// The theme's progress bar options are appended, so a theme can switch on "light".
		if (theme.m_progressBarOptions != null) options += ("," + theme.m_progressBarOptions);
		final boolean light = options.toLowerCase( Locale.ROOT ).contains( "light" );

		if (m_activity.m_dlgProgressBar != null) m_activity.m_dlgProgressBar.dismiss();
		if ( light )
			m_activity.m_dlgProgressBar = new ProgressDialog(
					m_activity, ProgressDialog.THEME_HOLO_LIGHT);
		else m_activity.m_dlgProgressBar = new ProgressDialog(m_activity);
		// The bar starts indeterminate; UpdateProgressBar switches it to determinate with a
		// maximum of 100.
		m_activity.m_dlgProgressBar.setIndeterminate(true);
		m_activity.m_dlgProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_activity.m_dlgProgressBar.setMessage(text);
		m_activity.m_dlgProgressBar.setCancelable(false);
		m_activity.m_dlgProgressBar.setOwnerActivity(m_activity);
		m_activity.m_dlgProgressBar.show();
		// Under V8, Utils.DoEvents(0) is called after showing and after setting the progress.
		if (ChromeClient.s_isV8) Utils.DoEvents(0);
		m_activity.m_dlgProgressBar.setProgress((int) maximum);
		if (ChromeClient.s_isV8) Utils.DoEvents(0);
	}

	/*
	 * Start an activity and related intent.
	 */
	public void StartActivity(String fileName, String options, String intent ) throws Exception
	{
		// Relative names are joined to the base folder: "MyApp.js" becomes s_baseDir + "MyApp.js".
		if ( fileName != null && !fileName.startsWith( "/" ) )
			fileName = IOIOScript.s_baseDir + fileName;

		options = options.toLowerCase( Locale.ROOT );

		// Transparent and fast modes throw unless the app is a user APK or premium.
		if ( options.contains("transparent") && !ChromeClient.s_isUserAPK && !ChromeClient.s_premium )
			throw new Exception("Transparent Apps are a Premium feature!");
		if ( options.contains("fast") && !ChromeClient.s_isUserAPK && !ChromeClient.s_premium )
			throw new Exception("Fast mode is a Premium feature!");

		//Choose the activity class.
		Intent actIntent = null;
		// With no file, a user APK restarts its main activity by class name; otherwise the current
		// app title's script runs in a new or transparent activity.
		if ( fileName == null ) {
			if (ChromeClient.s_isUserAPK) {
				actIntent = new Intent("android.intent.action.MAIN");
				actIntent.setClassName(m_ctx.getPackageName(), "com.lanrino.androidscriptfree.AndroidScriptFree");
			}
			else {
				fileName = IOIOScript.s_baseDir + ChromeClient.m_appTitle + ".js";
				if (options.contains("transparent"))
					actIntent = new Intent( m_ctx, TransActivity.class );
				else
					actIntent = new Intent(m_ctx, NewActivity.class);
			}
		}
		else if ( IOIOScript.s_isChrome )
			actIntent = new Intent(m_activity, ChromeActivity.class);
		else if ( ChromeClient.s_isUserAPK || (m_activity!=null && m_activity.m_newActivity) )
		{
			if (options.contains("transparent"))
				actIntent = new Intent( m_ctx, TransActivity.class );
			else actIntent = new Intent( m_ctx, UserActivity.class );
		}
		else {
			if (options.contains("transparent"))
				actIntent = new Intent( m_ctx, TransActivity.class );
			else actIntent = new Intent(m_ctx, NewActivity.class);
		}

		// FLAG_ACTIVITY_NEW_TASK is always added because m_ctx may not be an activity; the file,
		// options and intent text travel as extras.
		actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		actIntent.putExtra(NewActivity.EXTRA_APP_FILE, fileName);
		actIntent.putExtra(NewActivity.EXTRA_APP_OPTIONS, options);
		actIntent.putExtra(NewActivity.EXTRA_APP_INTENT, intent);
		m_ctx.startActivity( actIntent );
	}

	/*
	 * Start an external service.
	 */
	public void StartService(String packName, String className)
	{
		Intent i = new Intent();
		i.setClassName( packName, className );
		// The intent is kept on the activity so StopService stops the same service.
		m_activity.m_service = i;
		m_activity.startService(i);
	}

	/*
	 * Stop an external service.
	 */
	public void StopService()
	{
		m_activity.stopService(m_activity.m_service);
	}

	/*
	 * Convert an Android permission into a DS one.
	 */
	public String TO_DS_PERM( String permission )
	{
		// Reverse of the GetPermission mapping; ACCESS_COARSE_LOCATION and MODIFY_PHONE_STATE map
		// to "Phone", and unlisted names give null.
		if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) return "Storage";
		else if (permission.equals("android.permission.CAMERA")) return "Camera";
		else if (permission.equals("android.permission.SEND_SMS")) return "SMS";
		else if (permission.equals("android.permission.RECEIVE_SMS")) return "SMS";
		else if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) return "Location";
		else if (permission.equals("android.permission.BLUETOOTH_SCAN")) return "Bluetooth";
		else if (permission.equals("android.permission.BLUETOOTH_CONNECT")) return "Bluetooth";
		else if (permission.equals("android.permission.BLUETOOTH_ADVERTISE")) return "Bluetooth";
		else if (permission.equals("android.permission.READ_CONTACTS")) return "Contacts";
		else if (permission.equals("android.permission.RECORD_AUDIO")) return "Record";
		else if (permission.equals("android.permission.BODY_SENSORS")) return "Body";
		else if (permission.equals("android.permission.CALL_PHONE")) return "Phone";
		else if (permission.equals("android.permission.READ_PHONE_STATE")) return "Phone";
		else if (permission.equals("android.permission.READ_PHONE_NUMBERS")) return "Phone";
		else if (permission.equals("android.permission.MODIFY_PHONE_STATE")) return "Phone";
		else if (permission.equals("android.permission.ACCESS_COARSE_LOCATION")) return "Phone";
		else if (permission.equals("android.permission.GET_ACCOUNTS")) return "Accounts";
		else if (permission.equals("android.permission.READ_CALENDAR")) return "Calendar";
		else if (permission.equals("android.permission.WRITE_CALENDAR")) return "Calendar";
		else if (permission.equals("android.permission.POST_NOTIFICATIONS")) return "Notify";
		else if (permission.equals("android.permission.READ_MEDIA_IMAGES")) return "Media";
		else if (permission.equals("android.permission.READ_MEDIA_VIDEO")) return "Media";
		else if (permission.equals("android.permission.READ_MEDIA_AUDIO")) return "Media";
		else return null;
	}

	/*
	 * Speak the given text, creating the TTS engine if needed.
	 */
	public void TextToSpeech(String text, float pitch, float rate, String done, String stream, String locale, String engine)
	{
		// Null locale or engine become "", so the comparisons below work and "" means the default
		// engine.
		if(locale == null) locale = "";
		if(engine == null) engine = "";

		//Reuse the engine if locale and engine are unchanged.
		if (m_tts != null && m_ttsLocale.equals(locale) && m_ttsEngine.equals(engine)) {
			if (App.log) Log.d(TAG, "Doing Text-To-Speech...");
			m_ttsDone = done;
			m_tts.setPitch(pitch);
			m_tts.setSpeechRate(rate);
			m_tts.setOnUtteranceCompletedListener(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(Utils.GetStream(stream, AudioManager.STREAM_SYSTEM)));
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
			m_tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
		} else {
			if (App.log) Log.d(TAG, "Checking for Text-To-Speech engine...");
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			// A new locale or engine means a new engine: the request is stored and speech happens
			// in onInit once it is ready.
			m_ttsText = text;
			m_ttsDone = done;
			m_ttsStream = stream;
			m_ttsLocale = locale;
			m_ttsEngine = engine;
			if ( App.log ) Log.d(TAG, "Creating Text-To-Speech engine");
			if ( engine.length()==0 )
				m_tts = new TextToSpeech(m_ctx, this);
			else m_tts = new TextToSpeech(m_ctx, this, engine);
			m_tts.setPitch(pitch);
			m_tts.setSpeechRate(rate);
			m_tts.setOnUtteranceCompletedListener(this);
		}
	}

	/*
	 * Wake and unlock the screen, releasing the wakelock after a delay.
	 */
	public void Unlock() {
		PreventScreenLock( "full,unlock");
		ReleaseWakeLock( 7000 );
	}

	/*
	 * Allow left or right navigation drawer to re-open.
	 */
	public void UnlockDrawer( String side ) {
		if ( side.toLowerCase(Locale.ROOT).contains( "right" ) )
			m_activity.m_drawerView.setDrawerLockMode
				(DrawerLayout.LOCK_MODE_UNLOCKED, m_activity.m_rightDrawer );
		else m_activity.m_drawerView.setDrawerLockMode
			(DrawerLayout.LOCK_MODE_UNLOCKED, m_activity.m_leftDrawer );
	}

	/*
	 * Set the progress position for the progress bar.
	 */
	public void UpdateProgressBar(float position, String options)
	{
		if (  m_activity.m_dlgProgressBar != null )
		{
			options = options.toLowerCase( Locale.ROOT );
			m_activity.m_dlgProgressBar.setIndeterminate(false);
			m_activity.m_dlgProgressBar.setMax(100);
			if (m_activity.m_dlgProgressBar != null)
				m_activity.m_dlgProgressBar.setProgress((int) position);
			if (ChromeClient.s_isV8) Utils.DoEvents(options.contains("doevents") ? 100 : 0);
		}
	}

	/*
	 * Extract a zip file into a folder.
	 */
	public void UnzipFile( String file, String folder, String flags ) throws IOException
	{
		Zip.Unzip( file, folder, flags );
	}

	/*
	 * Upload a file to the given url.
	 */
	public void UploadFile(String url, String fileName, String id, String extraData)
	{
		//Map filename and upload the file in a background thread.
		fileName = Utils.MapPaths(fileName, IOIOScript.s_baseDir);
		new Thread(new UploadFileTask( this, url, id, fileName, extraData ) ).start();
	}

	/*
	 * Return this app's version string.
	 */
	public String Version() {
		return Float.toString(ChromeClient.m_version);
	}

	/*
	 * Vibrate the phone in the given pattern.
	 */
	public void Vibrate(String pattern) {
		String[] strs = pattern.split(",");
		long[] vals = new long[strs.length];
		for (int i = 0; i < strs.length; i++) {
			vals[i] = Long.parseLong(strs[i]);
		}
		Vibrator vibObj = (Vibrator)m_ctx.getSystemService( Context.VIBRATOR_SERVICE );
		vibObj.vibrate(vals, -1);
	}

	/*
	 * Wait for specified amount of seconds.
	 */
	public void Wait(float delay, boolean doEvents)
	{
		try {
			if ( doEvents ) Utils.DoEvents((int) (delay * 1000));
			else Thread.sleep((int) (delay * 1000));
		}
		catch ( Exception E ) {
			Log.e(TAG, "Wait failed!", E);
		}
	}

	/*
	 * Turn the screen on (for a while).
	 */
	public void WakeUp()
	{
		PreventScreenLock( "full" );
		ReleaseWakeLock( 7000 );
	}

	/*
	 * Write data into specified file.
	 */
	public void WriteFile(String path, String data, String options, String param)
	throws InvalidAlgorithmParameterException, InvalidKeyException,
		   NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
		   NoSuchPaddingException
	{
		if ( options == null || options.equals( "undefined" ) ) options = "";

		//Encrypt data if requested.
		if ( options.contains("encrypt") ) {
			CryptoIF crypt = new CryptoIF( m_ctx, null, "" );
			data = crypt.Encrypt( data, GetFP( path ) );
		}

		//Remove old crypt params and write file.
		options = options.replace( "encrypt", "" );
		Utils.WriteFile(m_ctx, path, data, options, param,
				IOIOScript.s_baseDir);
	}

	/*
	 * Zip a folder (or a file) into a zip file.
	 */
	public void ZipFolder( String folder, String file, String flags ) throws IOException
	{
		Zip.Zip( folder, file, flags );
	}

	/*
	 * Called when Text-To-Speech engine is initialised.
	 */
	@Override
	public void onInit(int arg0)
	{
		//See we successfully created a text-to-speech engine.
		if (arg0 == TextToSpeech.SUCCESS) {
			//Get phone locale or the requested one.
			Locale loc = Locale.getDefault();
			// A locale such as "en-GB" gives Locale("en", "GB"): characters 0 and 1 are the
			// language, everything from index 3 the country. Shorter strings keep the device
			// default.
			if (m_ttsLocale.length() >= 5) {
				if (App.log)
					Log.d(TAG, m_ttsLocale.substring(0, 2) + " " + m_ttsLocale.substring(3));
				if (m_ttsLocale.length() > 0) {
					loc = new Locale(m_ttsLocale.substring(0, 2), m_ttsLocale.substring(3));
				}
			}

			int available = m_tts.isLanguageAvailable(loc);
			switch (available) {
				case TextToSpeech.LANG_AVAILABLE:
				case TextToSpeech.LANG_COUNTRY_AVAILABLE:
				case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
					if (App.log) Log.d(TAG, "SUPPORTED");
					m_tts.setLanguage(loc);
					break;
				case TextToSpeech.LANG_MISSING_DATA:
					if (App.log) Log.d(TAG, "MISSING TTS DATA");
					if (App.log) Log.d(TAG, "Asking user for TTS data.");
					//missing data, launch intent to install
					Intent installIntent = new Intent();
					installIntent.setAction(
							TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					// Missing voice data starts the install screen from m_ctx; speech below still
					// runs.
					m_ctx.startActivity(installIntent);
					break;
				case TextToSpeech.LANG_NOT_SUPPORTED:
					if (App.log) Log.d(TAG, "TTS LANGUAGE NOT SUPPORTED");
					break;
			}

			//Do speech-text.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(Utils.GetStream(m_ttsStream, AudioManager.STREAM_SYSTEM)));
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
			if ( App.log ) Log.d(TAG, "Doing Text-To-Speech...");
			// The stored text is spoken even when the language is unsupported or its data is
			// missing.
			m_tts.speak(m_ttsText, TextToSpeech.QUEUE_FLUSH, params);

		} else { //Initialization failed.
			if ( App.log ) Log.d(TAG, "Error initializing Text-To-Speech engine");
		}
	}

	/*
	 * Called when a Text to Speech requested utterance has completed.
	 */
	@Override
	public void onUtteranceCompleted( String id ) {
		if ( App.log ) Log.d(TAG, "TTS: " + id);
		// m_ttsDone with "()" appended fires after every completed utterance; a null done fires
		// nothing.
		if ( m_ttsDone != null )
			FireEvent( m_ttsDone + "()" );
	}

	/*
	 * Return a key string derived from the file name.
	 */
	public String GetFP(String fileName) {
		// Only the name after the last slash counts, so equal names in different folders share a
		// key. The key is the name plus i in hex and in decimal, with i from
		// IOIOScript.GetClock(length × 12): "a.txt" calls GetClock(60), and a result of 26 gives
		// "a.txt1a26".
		int p = fileName.lastIndexOf("/") + 1;
		fileName = fileName.substring(p);
		int i = IOIOScript.GetClock(fileName.length() * 12);
		String fp = fileName + Integer.toString(i, 16) + i;
		return fp;
	}

	/*
	 * Return a JSON list of installed speech engines.
	 */
	public String getSpeechEngines()
	{
		//Convert list to JSON.
		try {
			// Each engine adds its label and name; an entry that fails is skipped, and any
			// failure, such as no engine created yet, returns "[]".
			JSONArray list = new JSONArray();

			//Get installed TTS engines.
			List<TextToSpeech.EngineInfo> engines = m_tts.getEngines();
			int max = engines.size();

			//Convert to JSON list.
			for (int i = 0; i < max; i++) {
				TextToSpeech.EngineInfo engine = engines.get( i );
				JSONObject obj;
				try {
					obj = new JSONObject();
					obj.put( "label", engine.label );
					obj.put( "name", engine.name );
				} catch (Exception ex) { continue; }
				list.put( obj );
			}

			//Convert to JSON and return string.
			return list.toString();
		} catch (Exception ex) { return "[]"; }
	}
}
