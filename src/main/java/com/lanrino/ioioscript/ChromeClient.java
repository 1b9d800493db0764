/*
 * Connects app scripts to native Java objects. Scripts call in through prompt(), which onJsPrompt
 * reads as "Tag.Method\farg...", and through a _bridge object bound to JsBridge, in either a
 * WebView or a V8 runtime. onJsPrompt sends each call to a layout or NXT handler, an object's own
 * method, an app setting, or a reflective search in invokeByName. Objects handed back to scripts
 * live in the static m_ObjMap under "#n" ids from AddObject, and later calls name them by that id.
 * Init must run first, because it sets the context, activity, script interface and mode flags that
 * most other methods read. Script errors are routed through onConsoleMessage, which filters them
 * and then either calls a script handler or broadcasts them; ReleaseAllObjects empties the
 * registry at exit.
 */
package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eclipsesource.v8.Releasable;
import com.eclipsesource.v8.V8Object;
import com.lanrino.droidscript.ScriptService;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ActionReceiver;
import unnamed.AlertFunction;
import unnamed.ClearTimerFunction;
import unnamed.CordovaPluginManager;
import unnamed.DialogCancelListener;
import unnamed.DialogClickHandler;
import unnamed.DialogOkListener;
import unnamed.Disposable;
import unnamed.GfxExecFunction;
import unnamed.JsBridge;
import unnamed.JsResultListener;
import unnamed.Layouts;
import unnamed.NodeEventTask;
import unnamed.PluginBase;
import unnamed.ReceiverCompat;
import unnamed.ScriptState;
import unnamed.StyleRes;
import unnamed.TaskRunnable;
import unnamed.TaskRunner;
import unnamed.TimerFunction;
import unnamed.V8Engine;
import unnamed.V8EventTask;
import unnamed.ViewIds;

public class ChromeClient extends WebChromeClient
{
	//Members.
    public static String TAG = "Nxt";
    /**
     * Set by Init to the instance it runs on, so static code can reach the current client.
     */
    public static ChromeClient s_this = null;
	public String m_mainFile;
	public String m_appName;
	/**
	 * Static, and set by Init only when there is no activity: the app label for a user APK,
	 * otherwise the saved "_CurApp" text.
	 */
	public static String m_appTitle;
	/**
	 * Filled by Init from the package version name, read as a float.
	 */
	public static float m_version;
	public IOIOScript m_activity = null;
	public CordovaPluginManager m_cordova;
	public ScriptService m_service = null;
	public Context m_ctx = null;
	public WebView m_webView = null;
	/**
	 * The view of the latest bridge call, or m_webView when that call came without a view.
	 */
	public WebView m_curWebView = null;
    public static HashMap<Integer, Timer> m_timers = new HashMap<Integer, Timer>();
	public String m_curWebViewId = null;
	public JsBridge m_bridge;
	/**
	 * Result of the latest bridge call. onJsPrompt clears it before each call and hands it to the
	 * page when the call ends.
	 */
	public String m_result;
	static public boolean s_dbg = true;
	/**
	 * These three filters apply to error-level console messages only. Each one, when it matches,
	 * drops the error before any handler runs.
	 */
	public boolean m_ignoreHtmlErrors = false;
	public boolean m_showRemoteErrors = false;
	public String m_errorFilter = null;
	/**
	 * Script error mode. "Broadcast" or null sends errors out as broadcasts; any other value is a
	 * script function name that onConsoleMessage calls with the message, line and source.
	 */
	public String m_OnScriptError = "Broadcast";
	public String m_OnScriptDebug = null;
	public String appUrl = null;
	public static String s_ideType = "device";
	public ScriptState dispatcher = null;
    public static String s_AssetsRedirect = null;
    static public boolean s_noSDCardAccess = false;
    public static boolean s_isService = false;
    public static boolean s_isNewActivity = false;
    public static boolean s_isShortcut = false;
    public static boolean s_isUserAPK = false;
    public static Context s_ctx = null;
    /**
     * Both flags are set by the script's "Loaded" call. m_loaded2 picks the plain alert style in
     * onJsAlert.
     */
    public boolean m_loaded = false;
    public JavaScriptInterface m_if = null;
	public boolean m_loaded2 = false;
	public static float m_dsVersion = 2.78f;
	public static int m_dsBuild = 8;
	public static boolean m_newVersion = false;
	public static boolean s_isIDE = false;
	public Integer m_counter = 0;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this client; the PostV8Event and PostNodeEvent tasks run there.
	 */
	public final Handler m_handler = new Handler();
	/**
	 * Init sets these. s_premium is true with a verified license file or any "subs_premium"
	 * subscription; the level becomes "+" for the license file or "subs_premium_plus".
	 */
	static public String s_premiumLevel = "-";
	static public boolean s_premium = false;
	static public boolean s_things = false;
	public static boolean s_isCogs = false;
	public static boolean s_isP5 = false;
	public static boolean s_isNode = false;
	public static boolean s_isNodeESM = false;
	public static boolean s_isIO = false;
	public static boolean s_isRemix = false;
	public static boolean s_isConsoleApp = false;
	public static boolean s_isBpi = false;
	public static boolean s_isVim = false;
	public static boolean s_isV8 = false;
	public static boolean s_srcIsNode = false;
	public static boolean s_sw2isReal = false;
	public static boolean s_isChromebook = false;
	/**
	 * Colours and backgrounds used by the themed alert in onJsAlert; a colour value of -1 or less
	 * means unset.
	 */
	public static ThemeIF s_theme = new ThemeIF("Dark");
	public static String s_androidOk = "OK";
	public static String s_androidCancel = "Cancel";
	/**
	 * Script translations for dialog buttons, set by SetTranslation. While null, the platform's
	 * own OK and Cancel strings are used.
	 */
	public static String s_transOkBtn = null;
	public static String s_transCancelBtn = null;
	public V8Engine m_v8;
	public static boolean m_forceNewDex = false;

    /**
     * Volatile because these flags are written and read from the UI thread, background threads and
     * bridge calls. m_quitting is set on shutdown and after most script errors.
     */
    public volatile boolean m_scriptLoaded = false;
    public volatile boolean m_startDone = false;
    public volatile boolean m_quitting = false;

    /**
     * A static, thread-safe queue, so events can be handed between threads without extra locking.
     */
    public static BlockingQueue<EventInf> s_eventQueue = new LinkedBlockingQueue<EventInf>();

    /**
     * Registry of every object handed to scripts, keyed by "#n" ids. It is static, so all
     * instances share it, and it is a plain HashMap with no synchronisation.
     */
    static public HashMap<String, ObjInf> m_ObjMap = new HashMap<String, ObjInf>();
    /**
     * Only ever increases, so an id is never reused, even after its object is released.
     */
    static public int m_ObjIds = 0;

    public static final String s_warningTitle = "WARNING";
    public static final String s_modifiedApkMsg = "This APK has been modified!\n\nPlease download an official version from a trusted source.";

	/**
	 * Registers an object with no size (0, 0) and no options. It returns the new "#n" id, or null
	 * for a null object.
	 */
	public String AddObject(Object object, boolean embedded, WebView webview)
	{
		return AddObject(object, embedded, webview, 0f, 0f, null);
	}

    /**
     * The last parameter becomes the local flag of the full overload, and logging is always on.
     * For example, passing true sends an intent named after the app with "_DsCmd" appended.
     */
    public void BroadcastMsg(String msgType, String msg, boolean flag)
    {
        BroadcastMsg(msgType, msg, true, flag);
    }

    /**
     * Gives true only for "true" in any case. "yes", "1" and null all give false.
     */
    public static boolean ParseBoolSafe(String sval) { try {return Boolean.parseBoolean(sval); } catch (Exception e){ return false; } }
    public static boolean ParseBoolOrFalse( String sval ) { try { return Boolean.parseBoolean(sval); } catch ( Exception e ) { return false; } }
    /**
     * Accepts "#rrggbb" and "#aarrggbb" forms and the colour names that Color.parseColor knows.
     * Any other text returns defColor.
     */
    public static int ParseColorOr( int defColor, String sColor ) { try { return Color.parseColor(sColor); } catch(Exception e){} return defColor; }
    /**
     * -1 doubles as the failure value, so "undefined" and "-1" give the same result.
     */
    public static float ParseFloatOrMinusOne( String sval ) { try { return Float.parseFloat(sval); } catch (Exception e){ return -1; } }
    public static float ParseFloatOr(String str, float def) { try {return Float.parseFloat(str); } catch (Exception e){ return def; } }
    /**
     * Rounds before truncating: "2.6" gives 3, "-2.5" gives -2 (Math.round rounds half up), and
     * non-numeric text gives 0.
     */
    public static int ParseIntRounded( String sVal ) { try { return (int)Math.round( Double.parseDouble(sVal) ); } catch (Exception e){ return 0; } }
    public static int ParseIntRoundedOr(String str, int def) { try {return (int)Math.round( Double.parseDouble(str) ); } catch (Exception e){ return def; } }
    /**
     * sVal must not be null. "undefined" and "null" in any case map to null; any other text is
     * returned unchanged.
     */
    public static String nullIfUndefined(String sVal) { return (sVal.compareToIgnoreCase("undefined")==0 || sVal.compareToIgnoreCase("null")==0 ) ? null : sVal; }
    public static String nullIfUndefinedOrNull(String sVal) { return (sVal.compareToIgnoreCase("undefined")==0 || sVal.compareToIgnoreCase("null")==0 ) ? null : sVal; }
    /**
     * Like nullIfUndefined, but "undefined" and "null" map to def instead of null.
     */
    public static String valueOrDefault(String sVal, String def) { return (sVal.compareToIgnoreCase("undefined")==0 || sVal.compareToIgnoreCase("null")==0 ) ? def : sVal; }
    public static int toInt(String sVal) { return Utils.ToInt(sVal); }

    //Runs a named layout method (matched from index 4 of sMeth) on the layout object with the given id.
    public static String invokeObjectMethod(String id, String sMeth, String args[])
    {
        // id must be a registered "#n" id; onJsPrompt checks that before it calls here. sMeth is
        // the whole command text, such as "Lay.SetTouchable\ftrue", and args is that text split on
        // form feeds.
        ObjInf inf = m_ObjMap.get(id);
        Object obj = inf.obj;
        String sType;
        // Exact class checks, so a subclass of one of these layouts falls into the linear case
        // "L".
        if(obj.getClass()==FrameLayoutIF.class) sType = "F";
        else if(obj.getClass()==CardLayoutIF.class) sType = "C";
        else if(obj.getClass()==AbsoluteLayoutIF.class) sType = "R";
        else sType = "L";
        // Offset 4 skips the three-letter tag and its dot, so "Lay.SetTouchable\ftrue" matches
        // here with args[1] = "true".
        if(sMeth.startsWith("SetTouchable", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetTouchable( ParseBoolOrFalse(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetTouchable( ParseBoolOrFalse(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetTouchable( ParseBoolOrFalse(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetTouchable( ParseBoolOrFalse(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetTouchThrough", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetTouchThrough( ParseBoolOrFalse(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetTouchThrough( ParseBoolOrFalse(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetTouchThrough( ParseBoolOrFalse(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetTouchThrough( ParseBoolOrFalse(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOnTouchUp", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOnTouchUp( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetOnTouchUp( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetOnTouchUp( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetOnTouchUp( nullIfUndefinedOrNull(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOnTouchMove", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOnTouchMove( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetOnTouchMove( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetOnTouchMove( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetOnTouchMove( nullIfUndefinedOrNull(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOnTouchDown", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOnTouchDown( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetOnTouchDown( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetOnTouchDown( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetOnTouchDown( nullIfUndefinedOrNull(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOnTouch", 4))
        {
            // Reached only for SetOnTouch itself, because SetOnTouchUp, SetOnTouchMove and
            // SetOnTouchDown share this prefix and are tested above. Moving this test earlier
            // would capture all three.
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOnTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetOnTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetOnTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetOnTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOnLongTouch", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOnLongTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetOnLongTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetOnLongTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetOnLongTouch( nullIfUndefinedOrNull(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOnChildChange", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOnChildChange( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).SetOnChildChange( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).SetOnChildChange( nullIfUndefinedOrNull(args[1]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).SetOnChildChange( nullIfUndefinedOrNull(args[1]) ); return null; }
        }
        else if(sMeth.startsWith("SetOrientation", 4))
        {
            // Only linear layouts have orientation and gravity; other types fall through and
            // return null.
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOrientation( args[1] ); return null; }
        }
        else if(sMeth.startsWith("SetGravity", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetGravity( args[1] ); return null; }
        }
        else if(sMeth.startsWith("SetWeightSum", 4))
        {
            // Unparsable text gives a weight sum of 0.
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetWeightSum( ParseFloatOr(args[1], 0f) ); }
        }
        else if(sMeth.startsWith("AddChild", 4))
        {
            // args[1] is the child's id and args[2] its position; an unparsable or missing
            // position becomes -1.
            String childId = args[1];
            int order = ParseIntRoundedOr(args[2], -1);
            if( sType=="L" ) { ((LinearLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
        }
        else if(sMeth.startsWith("RemoveChild", 4))
        {
            // The child id is read from the command text, not from args. "Lay." (4) +
            // "RemoveChild" (11) + one separator = 16, so "Lay.RemoveChild\f#5" gives "#5".
            if( sType=="L" ) { ((LinearLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).obj); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).obj); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).obj); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).obj); return null; }
        }
        else if(sMeth.startsWith("DestroyChild", 4))
        {
            // 4 + "DestroyChild" (12) + 1 = 17, so the id starts right after the separator.
            // ChildToFront below has the same length.
            if( sType=="L" ) { ((LinearLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
        }
        else if(sMeth.startsWith("ChildToFront", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).obj); return null; }
        }
        else if(sMeth.startsWith("GetChildOrder", 4))
        {
            // The child's order in its parent is returned as decimal text; this is the only layout
            // call here that returns a value.
            if( sType=="L") return Integer.toString( ((LinearLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).obj) );
            if( sType=="F") return Integer.toString( ((FrameLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).obj) );
            if( sType=="C") return Integer.toString( ((CardLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).obj) );
            if( sType=="R") return Integer.toString( ((AbsoluteLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).obj) );
        }
        else if(sMeth.startsWith("Animate", 4))
        {
            // args[1] is the animation type, args[2] a callback name or null, and args[3] a
            // duration rounded to a whole number (0 when missing).
            if( sType=="L" ) { ((LinearLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
        }
        else if(sMeth.startsWith("SetCornerRadius", 4))
        {
            // Corner radius, elevation and the card's own back colour apply only to card layouts.
            if( sType=="C" ) { ((CardLayoutIF)obj).SetCornerRadius(ParseFloatOr(args[1], 0f)); return null; }
        }
        else if(sMeth.startsWith("SetElevation", 4))
        {
            if( sType=="C" ) { ((CardLayoutIF)obj).SetElevation(ParseFloatOr(args[1], 0f)); return null; }
        }
        else if(sMeth.startsWith("SetBackColor", 4))
        {
            // A card keeps its own back colour; any other layout has its view background set
            // through the activity. Bad colour text makes Color.parseColor throw, and onJsPrompt
            // reports that as a script error.
            if( sType=="C" ) { ((CardLayoutIF)obj).SetBackColor(Color.parseColor(args[1])); return null; }
            IOIOScript.Post_SetBackgroundColor((View)obj, Color.parseColor(args[1]) );
            return null;
        }
        else if(sMeth.startsWith("SetChildMargins", 4))
        {
            // The cast assumes a linear layout. A missing first margin clears the child margins.
            if( nullIfUndefinedOrNull(args[1])==null ) { ((LinearLayoutIF)obj).SetChildMargins(null, ""); return null; }
            // The four values are taken from args[1] to args[4] in order, with 0 for any that
            // don't parse. args[5] is a units string that defaults to empty.
            float vals[] = { ParseFloatOr(args[1], 0f), ParseFloatOr(args[2], 0f),
                    ParseFloatOr(args[3], 0f), ParseFloatOr(args[4], 0f) };
            ((LinearLayoutIF)obj).SetChildMargins(vals, valueOrDefault(args[5], ""));
        }
        else if(sMeth.startsWith("SetChildTextSize", 4))
        {
            // A missing size passes 0 with empty units.
            if( nullIfUndefinedOrNull(args[1])==null ) { ((LinearLayoutIF)obj).SetChildTextSize(0, ""); return null; }
            ((LinearLayoutIF)obj).SetChildTextSize( ParseFloatOr(args[1], 0f), valueOrDefault(args[2], "") );
        }
        // Unknown names, and layout types a call does not cover, end here with no result.
        return null;
    }

	/**
	 * The console object given to the V8 runtime.
	 */
	public class Console 
	{
		public void log(Object msg)
		{
			if (App.log)
				Log.d(TAG, "[INFO] "+msg);
			// log goes through onConsoleMessage at LOG level, so it reaches the debug output when
			// App.console is on. error and err below only write to logcat.
			ConsoleMessage Msg = new ConsoleMessage(msg.toString(), null, -1, ConsoleMessage.MessageLevel.LOG);
			onConsoleMessage(Msg);
		}
		public void error(String msg)
		{
			if (App.log)
				Log.d(ChromeClient.TAG, "[ERROR] " + msg);
		}
		public void err(String msg)
		{
			if (App.log)
				Log.d(ChromeClient.TAG, "[ERROR] " + msg);
		}
	}

	/**
	 * Exposed to V8 as _bridge. It reads m_bridge at call time, so it works because Init creates
	 * the JsBridge before any script runs.
	 */
	public class V8Bridge
	{
		public void batch(String arg1, String arg2) throws InterruptedException
		{
			m_bridge.batch(arg1, arg2);
		}
		public String call(String arg1, String arg2) throws InterruptedException
		{
			return m_bridge.call(arg1, arg2);
		}
	}	

    //Initialize variables.
	public boolean Init (Context ctx, IOIOScript act, Object this_obj, WebView web)
	{
    	
    	//Remember this instance.
    	s_this = this;
    	
        //Save refs to objects.
		m_ctx = ctx;
		m_activity = act;
		m_webView = web;
		m_curWebView = web;
		// this_obj may be null, since casting null succeeds; any non-Service object throws here.
		Service service = (Service)this_obj;

    	//Create JavaScript interface. 
        JavaScriptInterface this_if = new JavaScriptInterface();
        // Clears the interface's fields before the real context, activity, service and client are
        // set below.
        this_if.m_chromeClient = null;
        this_if.m_activity = null;
        this_if.m_service = null;
        this_if.m_ctx = null;
        this_if.m_toasttime = 0L;
        this_if.m_remoteDebug = false;
        this_if.m_debug = false;
        this_if.m_Handler = new Handler();
        this_if.m_jsRun = "javascript:_Run(\"";
        this_if.m_jsRun2 = "_Run(\"";
        this_if.m_jsEnd = "\")";
        this_if.m_ttsText = "";
        this_if.m_ttsDone = null;
        this_if.m_ttsStream = "";
        this_if.m_ttsLocale = "";
        this_if.m_ttsEngine = "";
        this_if.m_ringTone = null;
        this_if.m_ctx = ctx;
        this_if.m_activity = act;
        this_if.m_service = service;
        this_if.m_chromeClient = this;
        // Made static so other code can reach the interface of the latest Init.
        JavaScriptInterface.s_this = this_if;
    	m_if = this_if;
		
		//Get app name.
        m_appName = Utils.GetAppLabel( ctx );
    	
		//Get local translations for ok and cancel.
		s_androidOk = m_ctx.getString(android.R.string.ok);
		// The platform's localised OK and Cancel strings, used by dialogs while there is no script
		// translation.
		s_androidCancel = m_ctx.getString(android.R.string.cancel);
		
		//Get new activity flag.
		s_isNewActivity = m_activity != null ? m_activity.m_newActivity : false;

        //Get service flag.
		if( this_obj instanceof ScriptService ) {
			// Running inside the script service, not an activity. StartDone, BroadcastMsg and the
			// error path check for that.
			m_service = (ScriptService)this_obj;
			s_isService = true;
		}

		//Get user apk flag.
		if( ctx.getPackageName().indexOf("com.lanrino.androidscript") == -1 )
        	s_isUserAPK = true;
		
		//Get IDE flag.
		if( m_activity != null && !m_activity.m_newActivity && !s_isUserAPK )
			s_isIDE = true;

	    //Update app label.
		if( m_activity == null )
		{
	        //Use app name if user app.
	        if( s_isUserAPK ) m_appTitle = m_appName;
	        else m_appTitle = Utils.LoadText( m_ctx, "_CurApp", "", "spremote");
		}

		//Set Premium mode if license file present.
		if( !s_isUserAPK && Utils.FileExists( "/sdcard/DroidScript/.license.txt", IOIOScript.s_baseDir ) )
		{
			//Read license file.
			String file = Utils.ReadFile( "/sdcard/DroidScript/.license.txt", IOIOScript.s_baseDir );

			//Get first 7 hex digits of the device id.
			String imei = Utils.GetDeviceId(m_ctx);
			// The first seven hex digits of the device id become an int, and the license file must
			// contain the decimal text of the value IOIOScript.GetClock derives from it.
			int a = Integer.parseInt(imei.substring(0,7),16);

			//Generate expected password.
			int b = IOIOScript.GetClock(a);

			//Check password.
			if( file.contains( Integer.toString(b) ) ) s_isCogs = true;
		}

		//Get app version.
        try
        {
        	//Get version (comma fix).
        	m_version = Utils.ToFloat(ctx.getPackageManager()
        		.getPackageInfo(ctx.getPackageName(), 0).versionName.replace(',','.') );

        	//Get signatures.
        	Signature[] sigs =  ctx.getPackageManager()
        			.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

        	//Check signature.
    		int hash = sigs[0].hashCode();
    		// Only builds that are not user APKs are checked. A signer hash other than the
    		// expected constant shows a warning and ends Init early.
    		if( !s_isUserAPK && hash != 950538577 )
    		{
        		showAlert(s_warningTitle,s_modifiedApkMsg);
        		// true tells the caller Init stopped early. The normal end of Init returns false.
        		return true;
    		}
        }
        catch( Exception e ) { Log.e(TAG, "Failed to get package info " + e); }

		//Should we include debug logging.
		if( App.log ) Log.d(TAG, "Version = " + m_version);

		//Get product info.
		try
        {
        	//Get product.
        	String product = SysExec("getprop ro.build.product", "", 0, 0);
			// ro.build.product is read through SysExec with no options, so getprop runs directly
			// and not through a shell.
			if( App.log ) Log.d(TAG, "Product:" + product);
			// Only the first matching product flag is set, in the order remix, vim, bpi.
			if( product.contains("remix_x86") ) s_isRemix = true;
			else if( product.contains("vim") ) s_isVim = true;
			else if( product.contains("-bpi-") ) s_isBpi = true;
        }
        catch( Exception e ) { Log.e(TAG, "Failed to get product info " + e); }

		//Should we include debug logging.
		if( App.log ) Log.d(TAG, "OS Brand:" + Build.BRAND);

		//Check if running on a Chromebook.
		s_isChromebook = ctx.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
				|| Build.MODEL.contains("Chrome") || Build.MODEL.contains("PixelBook");

		//Get IO flag.
		s_isIO = Utils.FileExists(ctx.getAssets(), "/assets/sdcard/config.json", IOIOScript.s_baseDir);
		
		//Get IDE Type (device or web)
		s_ideType = Utils.LoadText( m_ctx, "_IdeType", "device", "spremote" );
		
    	//Load subscriptions from prefs.
    	final String id = Utils.LoadText( ctx, "_Subscriptions", "", "spremote" );
    	// For example, a saved subscription text containing "subs_premium_plus" also contains
    	// "subs_premium", so it sets both the premium flag and the "+" level.
    	if( !s_isCogs && !id.contains("subs_premium") ) s_premium = false;
    	else s_premium = true;
    	if( s_isCogs || id.contains("subs_premium_plus") ) s_premiumLevel = "+";

    	//Create V8 engine if using V8 or if there is no web view or host object.
    	if( s_isV8 || (web == null && this_obj == null && !s_isNode) )
    		createV8Engine();

        //Create and set JavaScript bridge.
        m_bridge = new JsBridge(this);
        // Pages in the main WebView reach the bridge as window._bridge. In V8 mode the same name
        // is registered by createV8Engine.
        if( !s_isV8 && !s_isNode && m_webView != null ) m_webView.addJavascriptInterface(m_bridge, "_bridge");

        //Initialize Cordova. 
        m_cordova = new CordovaPluginManager(ctx, m_if);
        
        //Enable web cookies.
        CookieSyncManager.createInstance(ctx);
        // CookieSyncManager must be created before getInstance is called, or getInstance throws.
        CookieSyncManager cookieSyncMngr=CookieSyncManager.getInstance();
        cookieSyncMngr.startSync();
        CookieManager cookieMngr=CookieManager.getInstance();
        cookieMngr.setAcceptCookie(true);
		
		//Run remaining intialization in background.
		Runnable task = new TaskRunner( this, 5 );
		// The rest of the setup runs on a new thread, so Init returns before it finishes.
		new Thread(task).start();
		
		//Return success.
		return false;
	}
    
    //Log a console message.
    public void Log( String js )
    {
    	//Display console message.
		this.onConsoleMessage( new ConsoleMessage(js, null, -1, ConsoleMessage.MessageLevel.LOG) );
    }
    
    //Post a V8 event after a delay.
  	public void PostV8Event( String callback, int delay, boolean debug )
  	{
  		// postDelayed takes the delay in milliseconds and runs the task on m_handler's thread.
  		V8EventTask task = new V8EventTask( 0, this, callback, debug );
  		m_handler.postDelayed(task, delay);
  	}
  	
  	//Post a Node event after a delay.
  	public void PostNodeEvent( String callback, int delay, boolean debug )
  	{
  		NodeEventTask task = new NodeEventTask(callback, debug);
  		m_handler.postDelayed(task, delay);
  	}

	//Run user script.
	public void RunV8( String path, String file, boolean firstLoad, boolean error, boolean debug )
	{
    	// The library scripts are run in a fixed order, so each can use what the earlier ones
    	// defined. Any failure is only logged, and the scripts after it are skipped.
    	try{
    	
			String script;

			//Load app script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/app.js", null, IOIOScript.s_baseDir);
			// Each script is given its file name so V8 errors name the file they came from.
			m_v8.evaluate(script, "app.js");

			//Load v8 script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/v8.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "v8.js");

			//Load Nxt script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/nxt.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "nxt.js");

			//Load tabs script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/tabs.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "tabs.js");

			//Load ws script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/ws.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "ws.js");

			//Load bws script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/bws.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "bws.js");

			//Load util script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/util.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "util.js");

			//Load asset script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/asset.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "asset.js");
			
			//Load dlg script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/dlg.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "dlg.js");

			//Load es6 script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/es6.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "es6.js");

			//Load tween script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/Libs/Tween.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "Tween.js");

			//Load twn script.
			script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/twn.js", null, IOIOScript.s_baseDir);
			m_v8.evaluate(script, "twn.js");

			//Load mui script (if enabled).
			if( m_activity.m_appOptions.contains("mui") )
            {
                // Loaded only when the activity's app options contain "mui", so this method needs
                // a non-null activity.
                script = Utils.ReadFile( m_ctx.getAssets(), "/android_asset/mui.js", null, IOIOScript.s_baseDir);
                m_v8.evaluate(script, "mui.js");
            }

			// With error set, only the libraries load; the user app and its OnCreate call are
			// skipped.
			if( !error )
			{
				//Load user app.
				script = Utils.ReadFile( m_ctx.getAssets(), path + file, null, IOIOScript.s_baseDir);
				// The source name passed to V8 is the app's path plus file name.
				m_v8.evaluate(script, path+file);

				//Trigger OnCreate.
				String call = "OnCreate(" + (firstLoad ? "true":"false") + "," + (debug ? "true":"false") + ")";
				// For example, firstLoad true and debug false give "OnCreate(true,false)".
				m_v8.evaluate(call, null);
			}
    	}
  		catch( Exception e2 ) { Log.e(TAG, "Error loading V8:", e2); }
  
	}

    //Execute external system command.
    public String ExtExec(String pkg, String cmd, String opt, String act)
    {
    	// Both names are lower-cased with Locale.ROOT, so matching ignores case without depending
    	// on the device language.
    	String name = pkg.toLowerCase(Locale.ROOT);
    	String action = act.toLowerCase(Locale.ROOT);

    	//Run command via Termux tasker plugin.
    	if( name.equals("termux") )
    	{
			//Create intent to run executable.
			Intent intent = new Intent();
			// Only the one package name tested above is handled: the intent targets its receiver
			// by component.
			intent.setAction("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
			intent.setPackage("com.termux.tasker");
			intent.setComponent( new ComponentName("com.termux.tasker", "com.termux.tasker.FireReceiver"));
			
			//Create bundle to hold parameters.
			Bundle bundle = new Bundle();
			bundle.putString("com.termux.tasker.extra.EXECUTABLE", cmd );
			bundle.putString("com.termux.execute.arguments", opt );
			// The command runs in a visible terminal unless the action text contains "hide".
			bundle.putBoolean("com.termux.tasker.extra.TERMINAL", !action.contains("hide") );
			bundle.putInt("com.termux.tasker.extra.VERSION_CODE", 1 );
			intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
			
			//Launch terminal session.
			m_ctx.sendBroadcast(intent);
    	}
    	// Returns "" in every case, whether or not a command was sent.
    	return "";
    }
    
    public void HideProgress()
    {
    	m_if.HideProgress();
    }

    //Get a list of all object ids.
    public String ListAllObjectIds()
    {
    	// For example, ids #0 and #3 give "['#0','#3']". HashMap iteration order is unspecified,
    	// so the order can vary.
    	StringBuilder builder = new StringBuilder("[");
    	for( String id : m_ObjMap.keySet() )
    	{
    		if( builder.length() > 1 ) builder.append(",");
    		builder.append("'" + id + "'");
    	}
    	return builder.append("]").toString();
    }

    //Pause or resume all web views.
    public void PauseResume( boolean pause )
    {
    	// Failures are caught and logged, so pausing one view cannot stop the caller.
    	try
    	{
    		if( App.log ) Log.d(TAG, "Pausing or Resuming webviews");
    		for( String id : m_ObjMap.keySet() )
    		{
    			// Exact class match, so subclasses of WebViewIF are not paused or resumed.
    			if( m_ObjMap.get(id).obj.getClass() == WebViewIF.class )
    				((WebViewIF)m_ObjMap.get(id).obj).PauseResume(pause);
    		}
    	}
    	catch( Exception e ) { Log.e(TAG, "Failed to pause/resume webviews", e); }
    }

    //Release all created objects.
    public void ReleaseAllObjects()
    {
    	try
    	{
    		if( App.log ) Log.d(TAG, "Releasing all objects");
    		// Steps that need an activity run only when there is one. A service only empties the
    		// object registry below.
    		if( m_activity != null )
    		{
    			//Flush web cookies.
    			if( !s_isV8 && !s_isNode ) CookieSyncManager.getInstance().sync();
    			// Set before teardown, so errors raised while objects are destroyed are dropped in
    			// the broadcast error mode of onConsoleMessage.
    			m_quitting = true;

    			//Pause and destroy main web view.
    			WebView webView = m_activity.mWebView;
    			// The main view is paused before it is destroyed, so it stops its work before its
    			// resources are freed.
    			if( webView != null ) webView.onPause();
    			WebView webView2 = m_activity.mWebView;
    			if( webView2 != null ) webView2.destroy();

    			//Clear shared data.
    			Utils.SaveText( m_ctx, "_SharedFiles", null, "spremote" );
    			Utils.SaveText( m_ctx, "_SharedText", null, "spremote" );

    			//Release locks.
    			PowerManager.WakeLock wakeLock = m_if.m_wakelock;
    			// Locks held by the script interface are released so the device can sleep and
    			// Wi-Fi can power down after exit.
    			if( wakeLock != null ) wakeLock.release();
    			WifiManager.WifiLock wifiLock = m_if.m_wifilock;
    			if( wifiLock != null ) wifiLock.release();

    			//Shut down license checker.
    			LicenseChecker checker = m_activity.m_Checker;
    			if( checker != null ) checker.onDestroy();

    			//Shut down Cordova.
    			CordovaPluginManager cordova = m_cordova;
    			if( cordova != null )
    			{
    				PluginBase plugin = cordova.contactsPlugin;
    				if( plugin != null ) plugin.onDestroy();
    			}
    		}

    		//Release each object and remove it from the map.
    		Iterator<String> iterator = m_ObjMap.keySet().iterator();
    		// An object may match several cases below (for example, both Releasable and
    		// Disposable) and gets each one's cleanup. An exception from any of them ends the loop
    		// and leaves the later objects in the map.
    		while( iterator.hasNext() )
    		{
    			String id = iterator.next();
    			Object obj = m_ObjMap.get(id).obj;
    			if( obj instanceof Releasable ) ((Releasable)m_ObjMap.get(id).obj).release();
    			if( obj instanceof Disposable ) ((Disposable)m_ObjMap.get(id).obj).dispose();
    			if( obj.getClass() == SynthIF.class ) ((SynthIF)m_ObjMap.get(id).obj).Release();
    			if( obj.getClass() == NxtCtrl.class )
    			{
    				NxtCtrl nxt = (NxtCtrl)m_ObjMap.get(id).obj;
    				if( nxt.IsConnected() ) nxt.Disconnect();
    			}
    			if( obj.getClass() == BtSerial.class )
    			{
    				BtSerial bt = (BtSerial)m_ObjMap.get(id).obj;
    				if( bt.IsConnected() ) bt.Disconnect();
    			}
    			if( obj.getClass() == LocatorIF.class ) ((LocatorIF)m_ObjMap.get(id).obj).Stop();
    			if( obj.getClass() == PluginIF.class ) ((PluginIF)m_ObjMap.get(id).obj).Release();
    			// Removing through the iterator avoids the ConcurrentModificationException that
    			// m_ObjMap.remove would raise during iteration.
    			iterator.remove();
    		}
    	}
    	catch( Exception e ) { Log.e(TAG, "Failed to release objects!", e); }
    }

    //Report an error in the current app file.
    public void ReportError( String msg )
    {
    	// Uses line -1 and the current app file as source. It needs an activity, since it reads
    	// m_activity.m_appFile.
    	ReportError( msg, -1, "file://" + m_activity.m_appFile );
    }

    //Report a warning to the console.
    public void ReportWarning( String msg )
    {
    	// Shown only when the console is enabled; otherwise the warning is dropped.
    	if( App.console )
    		m_if.Debug( new String[]{ "WARNING: " + msg }, true, true, 0, true );
    }

    public void ShowProgress( String msg )
    {
    	m_if.ShowProgress( "", msg, s_theme );
    }

    //Execute a system command and return its output.
    public String SysExec( String cmd, String options, int maxLines, int timeout ) throws IOException
    {
    	// options must not be null. Matching ignores case, so "SU" and "su" both choose su.
    	String opts = options.toLowerCase(Locale.ROOT);

    	//Choose shell (or run the command directly).
    	String shell = "sh";
    	// "sh" in options uses sh, else "su" uses su, else cmd itself is run. For example, options
    	// "" with cmd "ls -l" runs ["ls", "-l"] directly.
    	if( !opts.contains("sh") )
    	{
    		shell = "su";
    		if( !opts.contains("su") ) shell = cmd;
    	}

    	// The chosen command is split on single spaces, so quoted arguments are not kept together.
    	ProcessBuilder builder = new ProcessBuilder( shell.split(" ") );
    	// stderr is merged into stdout, so error text appears in the returned output.
    	builder.redirectErrorStream(true);
    	Process process = builder.start();

    	//Pass command to the shell.
    	if( !shell.equals(cmd) )
    	{
    		// When a shell runs, the command is written to its stdin with a newline and the stream
    		// is closed so the shell sees end of input.
    		DataOutputStream stream = new DataOutputStream( process.getOutputStream() );
    		stream.writeBytes( cmd + "\n" );
    		// The flush is skipped on a board flagged s_isBpi; close still runs.
    		try { if( !s_isBpi ) stream.flush(); }
    		catch( Exception e ) {}
    		try { stream.close(); }
    		catch( Exception e ) {}
    	}

    	//Watch process for timeout.
    	if( timeout > 0 ) new Thread( new TaskRunnable(timeout, process, 2) ).start();

    	//Read output.
    	if( !opts.contains("noread") )
    	{
    		StringBuilder output = new StringBuilder();
    		boolean log = opts.contains("log");
    		// 0 means no limit. readLine runs before the count check, so with maxLines 2 a third
    		// line is read but not kept.
    		if( maxLines == 0 ) maxLines = Integer.MAX_VALUE;
    		BufferedReader reader = new BufferedReader( new InputStreamReader(process.getInputStream()) );
    		String line;
    		while( (line = reader.readLine()) != null && maxLines-- > 0 )
    		{
    			output.append( line.concat("\n") );
    			if( log )
    			{
    				// Outside the IDE each line is broadcast locally without logging; inside the
    				// IDE it goes to the debug output and, when one is set, the Jetty server.
    				if( !s_isIDE ) BroadcastMsg( "Debug", line.concat("\n"), false, true );
    				else
    				{
    					m_if.Debug( new String[]{ line }, false, true, 0, true );
    					JettyServer jettyServ = m_if.m_jettyServ;
    					if( jettyServ != null ) jettyServ.Debug( line.concat("\n") );
    				}
    			}
    		}
    		return output.toString();
    	}
    	// With "noread" the process is left to run and null is returned.
    	return null;
    }
    

	public final void showAlert(String title, String message)
	{
		// Open progress dialogs are dismissed first so they do not stay on screen over the alert.
		if (m_activity != null)
		{
			if (m_activity.m_dlgProgress != null)
				m_activity.m_dlgProgress.dismiss();
			if (m_activity.m_dlgProgressTxt != null)
				m_activity.m_dlgProgressTxt.dismiss();
		}
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder((Context)m_ctx);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		builder.setCancelable(false);
		// The button text is fixed, not translated. The alert cannot be cancelled, so only this
		// button closes it.
		builder.setPositiveButton("Ok", new DialogOkListener(this, 0));
		AlertDialog alert = null;
		alert = builder.create();
		alert.show();
	}

	/**
	 * Callbacks from the license check. An error shows its code in an alert; an error, Unload and
	 * ReLoad all end by showing dialog 0 on the UI thread.
	 */
	public class LoadListener implements LicenseCheckCallback
	{

		@Override
		public void Error(ErrorCode arg0)
		{
			if (App.log)
				Log.d(TAG, "Error()");
			// The error code is put into the message with String.format, so its toString text is
			// what the user sees.
			m_activity.Post_Alert(String.format("Error: %1$s", arg0), "Error");
			showUnlicensed();
		}

		@Override
		public void Load()
		{
			if (App.log)
				Log.d(TAG, "Load()");
		}

		@Override
		public void Unload()
		{
			if (App.log)
				Log.d(TAG, "Unload()");
			showUnlicensed();
		}
		
		public void ReLoad()
		{
			showUnlicensed();
		}

		//The service's answer and the timeout come on the checker's thread.
		void showUnlicensed()
		{
			m_activity.runOnUiThread(new Runnable() { public void run() { m_activity.showDialog(0); } });
		}
	}

	/**
	 * Builds the V8 runtime and gives it the globals that the library scripts expect: prompt,
	 * alert, timers, console and _bridge.
	 */
	public final void createV8Engine()
	{
		if (App.log)
			Log.d(TAG, "Creating V8 engine");
		m_v8 = new V8Engine(this);

		// prompt, setTimeout and setInterval share TimerFunction, told apart by the mode numbers
		// 0, 1 and 2.
		TimerFunction prompt = new TimerFunction(this, 0);
		m_v8.runtime.registerJavaMethod(prompt, "prompt");

		AlertFunction alert = new AlertFunction(this, 0x10);
		m_v8.runtime.registerJavaMethod(alert, "alert");

		GfxExecFunction gfxEx = new GfxExecFunction();
		m_v8.runtime.registerJavaMethod(gfxEx, "_GfxExec");

		// Each clear function gets its own ClearTimerFunction instance.
		TimerFunction setTimeout = new TimerFunction(this, 1);
		m_v8.runtime.registerJavaMethod(setTimeout, "setTimeout");

		ClearTimerFunction clearTimeout = new ClearTimerFunction();
		m_v8.runtime.registerJavaMethod(clearTimeout, "clearTimeout");

		TimerFunction setInterval = new TimerFunction(this, 2);
		m_v8.runtime.registerJavaMethod(setInterval, "setInterval");

		ClearTimerFunction clearInterval = new ClearTimerFunction();
		m_v8.runtime.registerJavaMethod(clearInterval, "clearInterval");

		// console is a plain V8 object that holds the three Java methods, with their parameter
		// types given so J2V8 can convert the arguments.
		Console cons = new Console();
		V8Object con = new com.eclipsesource.v8.V8Object(m_v8.runtime);
		m_v8.runtime.add("console", con);
		con.registerJavaMethod(cons, "log", "log", new Class<?>[]{ Object.class });
		con.registerJavaMethod(cons, "error", "error", new Class<?>[]{ String.class });
		con.registerJavaMethod(cons, "err", "err", new Class<?>[]{ String.class });
		// Releasing the Java handle does not remove the object, because the runtime still holds it
		// as the global property added above.
		con.release();

		V8Bridge bridge = new V8Bridge();
		V8Object br = new com.eclipsesource.v8.V8Object(m_v8.runtime);
		// Same global name as the WebView interface, so scripts call _bridge the same way in both
		// engines.
		m_v8.runtime.add("_bridge", br);
		br.registerJavaMethod(bridge, "batch", "batch", new Class<?>[]{ String.class, String.class });
		br.registerJavaMethod(bridge, "call", "call", new Class<?>[]{ String.class, String.class });
		br.release();
	}

	public final void registerBroadcastReceiver(String action, String filter)
	{
		ActionReceiver a = new ActionReceiver(this, action);
		// From Android O (API 26), registration goes through ReceiverCompat; older versions
		// register on the context directly.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			ReceiverCompat.registerReceiver(m_ctx, a, new IntentFilter(filter));
			return;
		}
		m_ctx.registerReceiver(a, new IntentFilter(filter));
	}
	  
	public final String handleNxtCommand(WebView view, String ctrl, String arg2, String[] args)
	{
		// ctrl is the NXT object's registered id, and arg2 is the full command text, such as
		// "Nxt.Drive\f...".
		NxtCtrl nxt = ((NxtCtrl)m_ObjMap.get(ctrl).obj);
		String rtnValue = null;
		String funcstr = null;
		String argstr = arg2;
		// The command name starts at this offset of the call string
		int p = 4;
		if (argstr.startsWith("Drive", p))
		{
			// Every "@nxt.Drive" style offset equals 4 plus the command length plus one separator
			// character; here 4 + 5 + 1 = 10, so the arguments start right after "Drive" and its
			// separator.
			funcstr = argstr.substring(10);
			// The -1 limit keeps trailing empty fields, so parms[3] exists even when the last
			// argument is empty.
			String[] parms = funcstr.split("\f", -1);
			int n = parms.length;
			nxt.Drive(parms[0], toInt(parms[1]), Float.parseFloat(parms[2]), parms[3]);
			return rtnValue;
		}
		// These one-argument commands take their value from the already split args, not by offset.
		if (argstr.startsWith("GetRotationCount", p))
		{
			rtnValue = Float.toString(nxt.GetRotationCount(args[1]));
			return rtnValue;
		}
		if (argstr.startsWith("Reset", p))
		{
			nxt.Reset(args[1]);
			return rtnValue;
		}
		if (argstr.startsWith("SendMail", p))
		{
			// 4 + "SendMail" (8) + 1 = 13. Mailbox number, then two text fields.
			funcstr = argstr.substring(13);
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			nxt.SendMail(toInt(parms[0]), parms[1], parms[2]);
			return rtnValue;
		}
		if (argstr.startsWith("ReadMail", p))
		{
			funcstr = argstr.substring(13);
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			int mailbox = toInt(parms[0]);
			String clear = "";
			if (n > 1)
				clear = parms[1];
			// peek stays true when only a mailbox and clear text are given. A third field is
			// parsed, so "Nxt.ReadMail\f1\fyes\ffalse" gives mailbox 1, clear "yes" and peek
			// false.
			boolean peek = true;
			if (n > 2)
			{
				peek = false;
				try
				{
					peek = Boolean.parseBoolean(parms[2]);
				}
				catch (Exception ex) { }
			}
			rtnValue = nxt.ReadMail(mailbox, clear, peek);
			return rtnValue;
		}
		if (argstr.startsWith("Connect", p))
		{
			// The rest of the text after "Connect" and its separator is the connection name; the
			// result comes back as "true" or "false".
			funcstr = argstr.substring(12);
			boolean b = nxt.Connect(funcstr);
			rtnValue = Boolean.toString(b);
			return rtnValue;
		}
		if (argstr.startsWith("SetOnConnect", p))
		{
			funcstr = argstr.substring(17);
			nxt.SetOnConnect(funcstr);
			return rtnValue;
		}
		if (argstr.startsWith("Disconnect", p))
		{
			nxt.Disconnect();
			return rtnValue;
		}
		if (argstr.startsWith("IsConnected", p))
		{
			boolean r = nxt.IsConnected();
			rtnValue = Boolean.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("IsEnabled", p))
		{
			boolean r = nxt.IsEnabled();
			rtnValue = Boolean.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("IsMotorIdle", p))
		{
			funcstr = argstr.substring(16);
			boolean r = nxt.IsMotorIdle(funcstr);
			rtnValue = Boolean.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("RequestEnable", p))
		{
			nxt.RequestEnable(m_activity);
			return rtnValue;
		}
		if (argstr.startsWith("IsPaired", p))
		{
			funcstr = argstr.substring(13);
			boolean r = nxt.IsPaired(funcstr);
			rtnValue = Boolean.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("GetCurrentProgram", p))
		{
			rtnValue = nxt.GetCurrentProgram();
			return rtnValue;
		}
		if (argstr.startsWith("StartProgram", p))
		{
			funcstr = argstr.substring(17);
			nxt.StartProgram(funcstr);
			return rtnValue;
		}
		// Must be tested before Stop, because "StopProgram" also starts with "Stop".
		if (argstr.startsWith("StopProgram", p))
		{
			nxt.StopProgram();
			return rtnValue;
		}
		// 4 + "Stop" (4) + 1 = 9. The remaining text names the motor to stop.
		if (argstr.startsWith("Stop", p))
		{
			funcstr = argstr.substring(9);
			nxt.Stop(funcstr);
			return rtnValue;
		}
		if (argstr.startsWith("Brake", p))
		{
			funcstr = argstr.substring(10);
			nxt.Brake(funcstr);
			return rtnValue;
		}
		if (argstr.startsWith("SetInvert", p))
		{
			funcstr = argstr.substring(14);
			boolean b = false;
			try
			{
				b = Boolean.parseBoolean(funcstr);
			}
			catch (Exception ex) { }
			nxt.SetInvert(b);
			return rtnValue;
		}
		if (argstr.startsWith("Beep", p))
		{
			funcstr = argstr.substring(9);
			// Missing fields default to 0, so "Nxt.Beep\f500" beeps for 500 with frequency 0.
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			int duration = 0;
			if (n > 0)
				duration = toInt(parms[0]);
			int frequency = 0;
			if (n > 1)
				frequency = toInt(parms[1]);
			nxt.Beep(duration, frequency);
			return rtnValue;
		}
		if (argstr.startsWith("SetLampColor", p))
		{
			funcstr = argstr.substring(17);
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			int duration = 0;
			if (n > 0)
				duration = toInt(parms[0]);
			String col = "";
			if (n > 1)
				col = parms[1];
			nxt.SetLampColor(duration, col);
			return rtnValue;
		}
		if (argstr.startsWith("PlaySoundFile", p))
		{
			funcstr = argstr.substring(18);
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			String file = "";
			if (n > 0)
				file = parms[0];
			int loop = 0;
			if (n > 1)
				loop = toInt(parms[1]);
			nxt.PlaySoundFile(file, loop);
			return rtnValue;
		}
		if (argstr.startsWith("ReadSoundSensor", p))
		{
			funcstr = argstr.substring(20);
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			int port = 0;
			if (n > 0)
				port = toInt(parms[0]);
			String logic = "";
			if (n > 1)
				logic = parms[1];
			int r = nxt.ReadSoundSensor(port, logic);
			rtnValue = Integer.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("ReadColorSensor", p))
		{
			funcstr = argstr.substring(20);
			String[] parms = funcstr.split("\f");
			int n = parms.length;
			int port = 0;
			if (n > 0)
				port = toInt(parms[0]);
			String logic = "";
			if (n > 1)
				logic = parms[1];
			int r = nxt.ReadColorSensor(port, logic);
			rtnValue = Integer.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("ToColorName", p))
		{
			funcstr = argstr.substring(16);
			// The rest of the text is read as a number and mapped to a colour name.
			int lim = toInt(funcstr);
			String r = nxt.ToColorName(lim);
			rtnValue = r;
			return rtnValue;
		}
		if (argstr.startsWith("ReadLightSensor", p))
		{
			funcstr = argstr.substring(20);
			String[] parms = funcstr.split("\f", -1);
			int n = parms.length;
			int port = toInt(parms[0]);
			boolean logic = false;
			try
			{
				// The flag is passed as 1 or 0. For example, "Nxt.ReadLightSensor\f2\ftrue" reads
				// port 2 with 1.
				logic = Boolean.parseBoolean(parms[1]);
			}
			catch (Exception ex) { }
			int r = nxt.ReadLightSensor(port, logic ? 1 : 0);
			rtnValue = Integer.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("ReadTouchSensor", p))
		{
			funcstr = argstr.substring(20);
			int port = toInt(funcstr);
			int r = nxt.ReadTouchSensor(port);
			rtnValue = Integer.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("ReadDistanceSensor", p))
		{
			funcstr = argstr.substring(23);
			int port = toInt(funcstr);
			int r = nxt.ReadDistanceSensor(port);
			rtnValue = Integer.toString(r);
			return rtnValue;
		}
		if (argstr.startsWith("FileFindFirst", p))
		{
			funcstr = argstr.substring(18);
			String fl = funcstr;
			Object r = nxt.FileFindFirst(fl);
			// The search result is registered, so the script gets an id, or null when there is no
			// result.
			rtnValue = AddObject(r, false, view);
			return rtnValue;
		}
		if (argstr.startsWith("FileFindNext", p))
		{
			funcstr = argstr.substring(17);
			// The handle must fit a signed byte (-128 to 127), or parseByte throws.
			byte handle = Byte.parseByte(funcstr);
			Object r = nxt.FileFindNext(handle);
			rtnValue = AddObject(r, false, view);
			return rtnValue;
		}
		// Names not matched above return null.
		return rtnValue;
	}

	/**
	 * Returns true in every case, so WebView does not log the message again itself. Error-level
	 * messages pass a chain of filters before the script handler or the broadcasts see them.
	 */
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage)
	{
		String msg = consoleMessage.message();
		int line = consoleMessage.lineNumber();
		String source = consoleMessage.sourceId();
		if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR)
		{
			// Checks the display toggle first, then the filter.
			if (m_ignoreHtmlErrors)
				return true;
			// String.matches must match the whole message, so a filter of "foo" does not drop "foo
			// bar".
			if (m_errorFilter != null && msg.matches(m_errorFilter))
				return true;
		}
		if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR)
		{
			// The handler name is set from script at run time, so compare by value.
			if ((m_OnScriptError == null || m_OnScriptError.equals("Broadcast")) && m_quitting)
				return true;
			// Errors from https sources are dropped unless remote errors are turned on; http
			// sources are not affected.
			if (!m_showRemoteErrors && source.startsWith("https"))
				return true;
			if (msg.contains("Blocked a frame"))
				return true;

			// Lines of -1 or more, including the -1 from ReportError, set m_quitting; in broadcast
			// mode later errors are then dropped by the check above. Only a line below -1 clears
			// it.
			m_quitting = line < -1 ? false : true;
			if (line == 0 && msg.startsWith("/"))
			{
				String[] e = msg.split(":");
				msg = source;
				source = e[0].substring(e[0].lastIndexOf("/") + 1);
				line = toInt(e.length > 1 ? e[1] : "-1");
			}
			else
			{
				// Drops everything up to the first colon, so "Uncaught TypeError: x is null"
				// becomes " x is null". Object markers are then removed.
				int indx = msg.indexOf(":");
				msg = indx > -1 ? msg.substring(indx + 1) : msg;
				msg = msg.replace("#<Obj> ", "").replace("#<an Obj> ", "");
			}
			msg = "ERROR: " + msg;
			// A script handler with an activity gets the message, line and source through
			// FireEvent and nothing else happens.
			if (m_OnScriptError != null && !m_OnScriptError.equals("Broadcast"))
			{
				if (m_activity != null)
				{
					// Message and source are URI-encoded so quotes and newlines cannot break the
					// event text, and the script decodes them back.
					m_activity.FireEvent(m_OnScriptError + "(decodeURIComponent(\\\""+encodeUriComponent(msg)+"\\\"), "+line+", decodeURIComponent(\\\""+encodeUriComponent(source)+"\\\"))");
					return true;
				}
				if (m_quitting)
				{
					if (m_activity != null)
						m_activity.Post_Alert(msg+"\n\nLine: "+line+"\nSource: "+source, "Script Error");
					return true;
				}
			}
			else
			{
				// In broadcast mode ScriptError always goes out. When m_quitting is set and there
				// is an activity, the activity shows the error; otherwise a ShowError broadcast
				// goes out.
				BroadcastMsg("ScriptError", msg+"|"+line+"|"+source, true);
				if (m_quitting && m_activity != null)
					m_activity.Post_Error(msg, line, source, (line > -1));
				else
					BroadcastMsg("ShowError", msg+"|"+line+"|"+source, true);

				// In a service there is nothing to show the error on, so the script interface
				// exits after reporting.
				if (m_activity == null)
				{
					m_if.Exit(true);
					return true;
				}
			}
		}
		else if (App.console) 
		{
			// Messages that are not errors reach the debug output only when the console is
			// enabled.
			m_if.Debug(new String[]{ msg }, false, true, 0, true);				
		}
		return true;
	}
	
	/**
	 * URLEncoder writes spaces as "+", which decodeURIComponent leaves as is, so "+" is turned
	 * into "%20". For example, "a b+c" becomes "a%20b%2Bc".
	 */
	private static String encodeUriComponent(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException ex)
		{
			return "";
		}
	}

	/**
	 * Location access follows the activity's m_allowLocate. retain is false, so the choice is not
	 * stored and the page is asked again next time.
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) 
	{
		callback.invoke(origin, m_activity.m_allowLocate, false);
	}

	/**
	 * Returning true means the app shows the dialog itself, and the JsResultListener must complete
	 * the JsResult or the page stays blocked.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		if (m_loaded2)
		{
			new AlertDialog.Builder(this.m_activity).setMessage(message).setPositiveButton((s_transOkBtn == null)?s_androidOk:s_transOkBtn,
					new JsResultListener(result, 0)).setCancelable(false).create().show();
			return true;
		}
		else
		{
			// Before the script reports "Loaded", the alert uses the app's dialog style and theme
			// colours.
			AlertDialog.Builder dlg = new AlertDialog.Builder(m_ctx, StyleRes.AlertDialog);
			dlg.setMessage(message);
			dlg.setCancelable(false);
			dlg.setPositiveButton((s_transOkBtn == null)?s_androidOk:s_transOkBtn,
					new JsResultListener(result, 1));
			AlertDialog da = dlg.create();
			da.show();
			// A theme background image takes precedence over a plain dialog colour. Its setup is
			// inside a try, so a missing panel skips it without an error.
			if (s_theme.m_background != null)
			{
				try
				{
					// The content and button panels are found by the platform's internal view
					// names through getIdentifier.
					LinearLayout l = (LinearLayout)da.findViewById(
							m_ctx.getResources().getIdentifier("contentPanel", "id", "android"));
					DlgUtils.SetBackground(m_ctx, l, s_theme.m_background, s_theme.m_backgroundOps);
					l = (LinearLayout)da.findViewById(
							m_ctx.getResources().getIdentifier("buttonPanel", "id", "android"));
					DlgUtils.SetBackground(m_ctx, l, s_theme.m_background, s_theme.m_backgroundOps);
				}
				catch (Exception ex) { }
			}
			else if (s_theme.m_dialogColor > -1)
			{
				LinearLayout l = (LinearLayout)da.findViewById(
							m_ctx.getResources().getIdentifier("contentPanel", "id", "android"));
				l.setBackgroundDrawable(new ColorDrawable((int)s_theme.m_dialogColor));
				l = (LinearLayout)da.findViewById(
						m_ctx.getResources().getIdentifier("buttonPanel", "id", "android"));
				l.setBackgroundDrawable(new ColorDrawable((int)s_theme.m_dialogColor));
			}
			// A text colour of -1 or less means unset, so the platform colour is kept.
			if (s_theme.m_textColor > -1)
			{
				TextView t = (TextView)da.findViewById(android.R.id.message);
				t.setTextColor((int)s_theme.m_textColor);
			}
			DlgUtils.SetButtonColours(da,  s_theme.m_dialogBtnColor, s_theme.m_dialogBtnTxtColor);
			if (s_theme.m_adjustColor != null)
			{
				DlgUtils.AdjustColor(da, m_ctx, 
						s_theme.m_adjustColor.m_hue,
						s_theme.m_adjustColor.m_sat,
						s_theme.m_adjustColor.m_bright,
						s_theme.m_adjustColor.m_cont);
			}
			return true;
		}
	}

	/**
	 * OK and Cancel use the script translations when set. The two listener modes let
	 * JsResultListener tell OK from Cancel.
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		new AlertDialog.Builder(this.m_activity).setMessage(message).setPositiveButton((s_transOkBtn == null)?s_androidOk:s_transOkBtn,
				new JsResultListener(result, 3)).setNegativeButton((s_transCancelBtn == null)?s_androidCancel:s_transCancelBtn,
				new JsResultListener(result, 2)).create().show();
		return true;
	}

	/**
	 * Handles prompt() calls that are not bridge commands, with a dialog holding the message and
	 * an input field filled with defaultValue.
	 */
	public boolean onJsPromptNormal(WebView view, String url, String message,String defaultValue, final JsPromptResult result) {


		// display a javascript prompt
		LayoutInflater factory = LayoutInflater.from(m_activity);
		// Inflated with a null parent because the view goes into a dialog.
		final View view2 = factory.inflate(
				Layouts.javascript_prompt_dialog, null);

		// Set the prompt message label.
		TextView promptLabel = (TextView) view2.findViewById(ViewIds.prompt_message_text);
		promptLabel.setText(message);

		// Set the input field text.
		EditText input = (EditText) view2.findViewById(ViewIds.prompt_input_field);
		input.setText(defaultValue);

		// OK reads the inflated view through DialogClickHandler. Cancel and dismissing the dialog
		// each have their own listener, so every way out of the dialog has a listener on the
		// JsPromptResult.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity)
				.setView(view2)
				.setPositiveButton(
						s_transOkBtn == null ? s_androidOk : s_transOkBtn,
						new DialogClickHandler(view2, result) )
				.setNegativeButton(
						s_transCancelBtn == null ? s_androidCancel : s_transCancelBtn,
						new DialogOkListener(result, 1)
				).setOnCancelListener(new DialogCancelListener(result, 0));

		builder.show();
				return true;
	}



	/**
	 * Every requested resource is granted when the activity allows capture; otherwise the whole
	 * request is denied.
	 */
	@Override
	public void onPermissionRequest(final PermissionRequest request) {
		if(m_activity.m_allowCapture) {
			request.grant(request.getResources());
		}else{
			request.deny();
		}
	}

	/**
	 * Returns true even if starting the chooser fails, since the exception is caught without a
	 * result.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
								 WebChromeClient.FileChooserParams fileChooserParams) {

		try {

			// Double check that we don't have any existing callbacks
			if (m_activity.m_uploadMessage != null) {
				// A pending callback is answered with null before it is replaced, because WebView
				// expects each chooser callback to get a value.
				m_activity.m_uploadMessage.onReceiveValue(null);
				m_activity.m_uploadMessage = null;
			}
			m_activity.m_uploadMessage = filePathCallback;

			Intent intent = fileChooserParams.createIntent();
			// Every chooser here uses request code 77.
			m_activity.startActivityForResult(intent, 77);

		} catch (Exception e) {
		}
		return true;
	}

	// file upload callback
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> filePathCallback) {
		// The single-Uri callbacks are stored in m_UploadMessage (capital U), a separate field
		// from m_uploadMessage above. Any accept type or capture hint is ignored, and all file
		// types are offered.
		m_activity.m_UploadMessage = filePathCallback;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		m_activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 77);


	}



	// file upload callback
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
		m_activity.m_UploadMessage = filePathCallback;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		m_activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 77);

	}

	// file upload callback
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {

		m_activity.m_UploadMessage = filePathCallback;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		m_activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 77);
	}



	// registers an object under a new "#n" id and returns that id
	public String
	AddObject(Object newObject, boolean isNew, WebView webView, float width, float height, String options) {
		// Stores the object with its view, size and options, then gives it its id.
		String id;
		// null is returned with no id used, so the counter only advances for real objects.
		if (newObject == null) return null;
		// For example, the first object gets "#0" and the counter becomes 1.
		id =                 "#" + Integer.toString(m_ObjIds++);
		ObjInf obj = new ObjInf();
		obj.obj = newObject;
		obj.parent = null;
		obj.webView = webView;
		obj.width = width;
		obj.height = height;
		obj.options = options;
		m_ObjMap.put(id, obj);
		if (App.log) Log.d(TAG,"Object Count = " + Integer.toString(m_ObjMap.size()));
		// The cast throws for objects that are not IBase; that is caught, so such objects are
		// registered without learning their id.
		try {
			((IBase) newObject).SetId(id);
		} catch (Exception ex) {
			if (App.log) Log.d(TAG,"IBase not implemented: " + newObject.getClass().getName());
		}
		// Only new views get the record as their tag, so a view can be traced back to its entry,
		// size and options.
		if (isNew && (newObject instanceof View))
			((View)newObject).setTag(obj);
		return id;
	}




	/**
	 * Builds an error-level console message, so the error goes through the same filters and
	 * handlers as page errors.
	 */
	public void ReportError(String msg, int line, String source) {
		ConsoleMessage consoleMessage = new ConsoleMessage(msg, source, line, ConsoleMessage.MessageLevel.ERROR);
		this.onConsoleMessage(consoleMessage);
	}


	/**
	 * Reads the int's bits as unsigned. For example, -1 gives 4294967295 and 0xFFFF0000 gives
	 * 4294901760.
	 */
	public long ToULong(int ivalue) {
		return      ((long)ivalue & 0xffffffffL);
	}

	/**
	 * Sends an intent whose action is the app name plus a suffix. Type and Msg carry the payload,
	 * and Tag marks where it came from.
	 */
	public void
	BroadcastMsg(final String type, final String Msg, boolean outputlog, boolean local) {
		if (App.log) if (outputlog)
			Log.d(TAG, "Broadcasting message:" + type + " " + Msg);

		Intent loachedIntent=null;
		if (m_activity != null) {
			// With an activity, local messages use "_DsCmd" and others "_AppCmd"; a service always
			// uses "_DsCmd" and tags its messages "svc: ".
			loachedIntent = new Intent(m_appName + (!local ? "_AppCmd" : "_DsCmd"));
			loachedIntent.putExtra("Tag","");
		}else {
			loachedIntent = new Intent(m_appName + "_DsCmd");
			loachedIntent.putExtra("Tag","svc: ");
		}
		loachedIntent.putExtra("Type", type);
		loachedIntent.putExtra("Msg",  Msg);

		// A plain broadcast, so any receiver registered for this action name gets it.
		m_ctx.sendBroadcast(loachedIntent);

	}

	//Layout calls that invokeObjectMethod handles itself.
	public static final String[] s_layCmds = { "SetTouchable", "SetTouchThrough", "SetOnTouchUp", "SetOnTouchMove", "SetOnTouchDown",
		"SetOnTouch", "SetOnLongTouch", "SetOnChildChange", "SetOrientation", "SetGravity", "SetWeightSum", "AddChild", "RemoveChild",
		"DestroyChild", "ChildToFront", "GetChildOrder", "Animate", "SetCornerRadius", "SetElevation", "SetBackColor", "SetChildMargins", "SetChildTextSize" };

	//The script bridge. message is the target's id ("#n" from AddObject, anything else means the app),
	//defaultValue the command "Tag.Method\farg1\farg2...". The result goes to m_result and, for a page, to result.
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
	{
		//Not a bridge call: a plain prompt() of a page.
		if(defaultValue == null || defaultValue.length() < 5 || defaultValue.charAt(3) != '.')
			return result != null && m_activity != null && onJsPromptNormal(view, url, message, defaultValue, result);

		// Cleared first so an earlier call's result is never returned for a call that fails or
		// matches nothing.
		m_result = null;
		//A remote page (WebViewIF pages) may only call in when the app allows it.
		if(url != null && url.startsWith("http") && !isLocalUrl(url)
				&& (m_activity == null || !m_activity.m_allowRemote))
		{
			// Only http(s) URLs are checked; file and other local pages are not blocked here.
			Log.w(TAG, "Blocked bridge call from " + url);
			if(result != null) result.cancel();
			return true;
		}
		// Static and never cleared here, so once a call comes from "node" the flag stays set.
		if("node".equals(url)) s_srcIsNode = true;
		m_curWebView = view != null ? view : m_webView;

		// The -1 limit keeps trailing empty arguments, so "App.X\fa\f" gives ["App.X", "a", ""].
		String[] args = defaultValue.split("\f", -1);
		// For example, "Lay.SetGravity\fLeft" gives tag "Lay" and name "SetGravity", with args[1]
		// = "Left".
		String tag = defaultValue.substring(0, 3);
		String name = args[0].substring(4);
		// The trace copies args and adds "(" to the first entry, so the logged call looks like
		// "Lay.SetGravity(" followed by the arguments.
		if(m_if.m_debug || m_if.m_remoteDebug) { String[] dbg = args.clone(); dbg[0] += "("; m_if.Debug(dbg, false); }
		try
		{
			// The target is looked up once; the branches below are tried in order and the first
			// one that fits handles the call.
			ObjInf inf = message == null ? null : m_ObjMap.get(message);
			//A stale id (its object destroyed) calls nothing, not the app's call of the same name.
			if(inf == null && message != null && message.startsWith("#")) Log.w(TAG, "No object " + message + " for " + args[0]);
			else if(tag.equals("Nxt")) m_result = handleNxtCommand(view, message, defaultValue, args);
			else if(tag.equals("Lay") && Arrays.asList(s_layCmds).contains(name))
			{
				//The layout calls read their arguments by position: a script that leaves some out passes them as undefined.
				String[] all = Arrays.copyOf(args, Math.max(args.length, 8));
				// For example, "Lay.Animate\fslide" has two args. The padded array of eight has
				// "undefined" from index 2, so the callback becomes null and the duration 0.
				Arrays.fill(all, args.length, all.length, "undefined");
				m_result = invokeObjectMethod(message, defaultValue, all);
			}
			else if(tag.equals("Plg") && name.equals("Send"))
				m_result = ((PluginIF)inf.obj).SendParams(args, args.length > 2 && m_ObjMap.containsKey(args[2]) ? m_ObjMap.get(args[2]).obj : null);
			else if(inf != null && inf.obj instanceof View && m_activity != null && !hasMethod(inf.obj, name))
			{
				//A control's common calls (SetVisibility, SetSize, SetPosition, ...) are IOIOScript's Post_ helpers, which take the view first.
				String[] withView = new String[args.length + 1];
				// For example, "Txt.SetVisibility\fHide" on "#4" calls Post_SetVisibility with
				// ["Txt.SetVisibility", "#4", "Hide"]. invokeByName reads from index 1, so "#4"
				// fills the view parameter through the registry.
				withView[0] = args[0];
				withView[1] = message;
				System.arraycopy(args, 1, withView, 2, args.length - 1);
				m_result = invokeByName(new Object[]{ m_activity }, "Post_" + name, withView, view);
			}
			else if(inf != null) m_result = invokeByName(new Object[]{ inf.obj }, name, args, view);
			else if(!appCommand(name, args)) m_result = invokeByName(new Object[]{ m_if, m_activity, this, m_cordova }, name, args, view); //m_cordova: the Cordova-style plugins (createPlugin, runAction)
		}
		catch(Throwable e)
		{
			// Reflection wraps a method's own exception, so the cause is taken to report the real
			// error.
			if(e instanceof InvocationTargetException) e = e.getCause();
			Log.e(TAG, "Bridge call failed: " + args[0], e);
			// The error goes through onConsoleMessage with line -1, so it also sets m_quitting.
			ReportError(args[0] + ": " + e, -1, m_activity != null ? "file://" + m_activity.m_appFile : "");
		}
		// The page gets m_result even after an error, when it is null.
		if(result != null) result.confirm(m_result);
		return true;
	}

	//App calls that set the bridge's own state (read by the error, debug, key and event code).
	public boolean appCommand(String name, String[] args)
	{
		// Missing, "undefined" and "null" first arguments all become null.
		String a1 = args.length > 1 ? nullIfUndefinedOrNull(args[1]) : null;
		// Marks the script as loaded for this client and the code that checks these flags.
		if(name.equals("Loaded")) m_loaded = m_loaded2 = m_scriptLoaded = true;
		else if(name.equals("StartDone")) StartDone();
		else if(name.equals("SetOnError")) m_OnScriptError = a1;
		else if(name.equals("SetOnDebug")) m_OnScriptDebug = a1;
		else if(name.equals("SetErrorFilter")) m_errorFilter = a1;
		else if(name.equals("IgnoreErrors")) m_ignoreHtmlErrors = ParseBoolOrFalse(a1);
		else if(name.equals("ShowRemoteErrors")) m_showRemoteErrors = ParseBoolOrFalse(a1);
		else if(name.equals("Debug")) return true; //Its text is shown by the call trace above (debug mode).
		else if(name.equals("SetTranslation")) { s_transOkBtn = a1; s_transCancelBtn = args.length > 2 ? nullIfUndefinedOrNull(args[2]) : null; }
		else if(m_activity == null) return false;
		else if(name.equals("SetOnKey")) m_activity.m_onKey = a1;
		else if(name.equals("SetOnShowKeyboard")) m_activity.m_onShowKeyboard = a1;
		else if(name.equals("SetOnOrientChange")) m_activity.m_fireOrientCB = a1;
		else if(name.equals("SetJoystickOptions")) m_activity.m_forwardJoyKeys = a1 != null && a1.toLowerCase(Locale.ROOT).contains("forwardkeys");
		else if(name.equals("DivertCallbacks")) m_activity.m_divertCallbacks = ParseBoolOrFalse(a1);
		else return false;
		// false for names not handled here, so onJsPrompt goes on to the reflective search. Names
		// after the activity check also return false in a service.
		return true;
	}

	//The script's OnStart has run: fire what arrived before it (config change, alarm, shared data).
	public void StartDone()
	{
		// Set before the events fire, so anything checking m_startDone sees the start as done.
		m_startDone = true;
		// A service with an alarm callback gets it as "callback(id)".
		if(m_service != null && m_service.alarmCallback != null)
			m_if.FireEvent(m_service.alarmCallback + "(" + m_service.alarmId + ")", true);
		if(m_activity == null) return;
		if(m_activity.m_startUpFireOnConfig)
		{
			// Cleared before firing, so OnConfig fires at most once from here.
			m_activity.m_startUpFireOnConfig = false;
			m_activity.FireEvent("if(typeof OnConfig=='function') OnConfig()", 100, m_activity.mWebView);
		}
		// The alarm and shared-data events fire 250 ms later, and OnConfig at 100 ms, so OnConfig
		// is queued to run first.
		if(m_activity.m_appAlarm != null) m_activity.FireEvent(m_activity.m_appAlarm + "(" + m_activity.m_appAlarmId + ")", 250, m_activity.mWebView);
		if(m_activity.m_gotSharedData) m_activity.FireEvent("if(typeof OnData=='function') OnData(true)", 250, m_activity.mWebView);
	}

	//Arguments (name.index) that their methods test for null: left out by the script ("undefined") or null, they come as null.
	static final java.util.List<String> s_nullArgs = Arrays.asList("HttpRequest.5", "Hash.1", "ChooseFile.3", "Send.4", "SetOrientation.1", "CreateShortcut.1",
		"ExecMethod.3", "ExecMethod.4", "ExecMethod.5", "ExecMethod.6");

	//Calls the public method of the first target that has one with this name, taking the overload whose
	//script parameters (all but WebView ones, which get the calling view, and Context ones, the app's) fit the arguments best.
	public String invokeByName(Object[] targets, String name, String[] args, WebView view) throws Exception
	{
		// Targets are tried in order. The first one with a public method of this name is used even
		// when its best overload fits poorly, and later targets are not tried.
		for(Object target : targets)
		{
			if(target == null) continue;
			Method best = null;
			Object[] bestVals = null;
			// Lowest cost wins. A tie keeps the method found first, and getMethods gives no fixed
			// order.
			int bestCost = Integer.MAX_VALUE;
			for(Method m : target.getClass().getMethods())
			{
				if(!m.getName().equals(name)) continue;
				Class<?>[] types = m.getParameterTypes();
				Object[] vals = new Object[types.length];
				int cost = 0, a = 1;
				// A method taking only String[] gets the whole argument array, and a is set past
				// the end so no surplus cost is added.
				if(types.length == 1 && types[0] == String[].class) { vals[0] = args; a = args.length; }
				else for(int i = 0; i < types.length; i++)
				{
					// WebView and Context parameters are filled from the call itself and use no
					// script argument.
					if(types[i] == WebView.class) { vals[i] = view; continue; }
					if(types[i] == Context.class) { vals[i] = m_ctx; continue; }
					// Each missing argument costs 1 and is passed as "undefined".
					if(a >= args.length) cost += 1;
					String s = a < args.length ? args[a++] : "undefined";
					// Handlers whose names start with "SetOn" and the listed null arguments turn
					// "undefined" and "null" into null.
					vals[i] = toParam(types[i], s, name.startsWith("SetOn") || s_nullArgs.contains(name + "." + i));
					//The overload that the given arguments fit wins: a wrong kind of argument (null for a number too)
					//or one too many costs most, a number taken as text less (overloads that take numbers win), a left-out one least.
					boolean number = ParseFloatOr(s, Float.NaN) == ParseFloatOr(s, Float.NaN);
					// number is true only when s parses as a float, because NaN never equals
					// itself. For args ["App.X", "5"], X(int) costs 0, X(String) costs 10 and X()
					// costs 100, so X(int) is called.
					if(vals[i] == null && types[i] != String.class && nullIfUndefinedOrNull(s) != null) cost += 100;
					else if(types[i].isPrimitive() && types[i] != boolean.class && !s.equals("undefined") && !number) cost += 100;
					else if(types[i] == String.class && number) cost += 10;
				}
				// Each argument left unused costs 100, so an overload that takes them all is
				// preferred.
				cost += 100 * Math.max(0, args.length - a);
				if(cost < bestCost) { best = m; bestVals = vals; bestCost = cost; }
			}
			if(best == null) continue;
			// Exceptions from the method leave here wrapped in InvocationTargetException, and
			// onJsPrompt unwraps them.
			Object res = best.invoke(target, bestVals);
			// Text and null go back unchanged, primitives as their toString text, and any other
			// object as a registered id.
			if(res == null || res instanceof String) return (String)res;
			if(res instanceof Boolean || res instanceof Number || res instanceof Character) return res.toString();
			if(!name.startsWith("Create")) return AddObject(res, false, view);
			//A created object keeps the size and options it was made with, for RecursiveResize.
			float[] size = { -1, -1 };
			String ops = null;
			Class<?>[] types = best.getParameterTypes();
			for(int i = 0, f = 0; i < types.length; i++)
			{
				// The first two float parameters become width and height. The last String
				// parameter becomes the options, so CreateButton(text, w, h, options) keeps w, h
				// and options.
				if(types[i] == float.class && f < 2) size[f++] = (Float)bestVals[i];
				else if(types[i] == String.class) ops = (String)bestVals[i];
			}
			// Created objects are registered as new, so created views get their record as tag.
			return AddObject(res, true, view, size[0], size[1], ops);
		}
		// Reached only when no target has a public method of that name; the call gives null.
		Log.e(TAG, "Unknown bridge call: " + args[0]);
		return null;
	}

	private static boolean isLocalUrl(String url)
	{
		String host = Uri.parse(url).getHost();
		return url.startsWith("http://") && ("127.0.0.1".equals(host) || "localhost".equals(host));
	}

	/**
	 * Matches any public method of that name, inherited or not, whatever its parameters.
	 */
	static boolean hasMethod(Object target, String name)
	{
		for(Method m : target.getClass().getMethods()) if(m.getName().equals(name)) return true;
		return false;
	}

	//Converts one text argument; an object argument is the id of a registered object.
	public static Object toParam(Class<?> type, String s, boolean callback)
	{
		// Text stays as given unless the callback flag turns "undefined" and "null" into null.
		if(type == String.class) return callback ? nullIfUndefinedOrNull(s) : s;
		//A colour ("#rrggbb", "#aarrggbb") as a number: an int as Android's, a long unsigned (the controls' -1 means unset).
		if(s.startsWith("#") && (type == int.class || type == long.class)) { int c = ParseColorOr(0, s); return type == int.class ? (Object)c : (Object)Utils.ToULong(c); }
		// Rounded ints give 0 on failure. This covers Integer too, but the colour case above
		// applies only to int and long.
		if(type == int.class || type == Integer.class) return ParseIntRounded(s);
		// Floats and doubles give -1 when the text does not parse, including "undefined".
		if(type == float.class || type == Float.class) return ParseFloatOrMinusOne(s);
		if(type == double.class || type == Double.class) return (double)ParseFloatOrMinusOne(s);
		// Longs are rounded and give 0 when the text does not parse.
		if(type == long.class || type == Long.class) { try { return Math.round(Double.parseDouble(s)); } catch(Exception e) { return 0L; } }
		if(type == boolean.class || type == Boolean.class) return ParseBoolOrFalse(s);
		// Any other type is looked up in the registry by id.
		ObjInf inf = m_ObjMap.get(s);
		if(type == ObjInf.class) return inf;
		// The registered object is passed only when it is an instance of the parameter type, so a
		// wrong id or type gives null, which invokeByName scores at 100.
		return inf != null && type.isInstance(inf.obj) ? inf.obj : null;
	}
}
