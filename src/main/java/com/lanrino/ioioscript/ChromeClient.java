package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.lanrino.droidscript.ScriptService;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import unnamed.V8Engine;
import unnamed.ScriptState;
import unnamed.ScriptBridge;
import unnamed.CordovaHost;

public class ChromeClient extends WebChromeClient
{
	//Members.
    public static String TAG = "Nxt";
    public static ChromeClient s_this = null;
	public String m_mainFile;
	public String m_appName;
	public static String m_appTitle;
	public static float m_version;
	public IOIOScript m_activity = null;
	public CordovaHost m_cordova;
	public ScriptService m_service = null;
	public Context m_ctx = null;
	public WebView m_webView = null;
	public WebView m_curWebView = null;
    /**
     * Timers are kept by integer key and shared across instances.
     */
    public static HashMap<Integer, Timer> m_timers = new HashMap<Integer, Timer>();
	public String m_curWebViewId = null;
	public ScriptBridge m_bridge;
	public String m_result;
	static public boolean s_dbg = true;
	public boolean m_ignoreHtmlErrors = false;
	public boolean m_showRemoteErrors = false;
	public String m_errorFilter = null;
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
    public boolean m_loaded = false;
    public JavaScriptInterface m_if = null;
	public boolean m_loaded2 = false;
	public static float m_dsVersion = 2.78f;
	public static int m_dsBuild = 8;
	public static boolean m_newVersion = false;
	public static boolean s_isIDE = false;
	public Integer m_counter = 0;
	public final Handler m_handler = new Handler();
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
	public static ThemeIF s_theme = new ThemeIF("Dark");
	public static String s_androidOk = "OK";
	public static String s_androidCancel = "Cancel";
	public static String s_transOkBtn = null;
	public static String s_transCancelBtn = null;
	public V8Engine m_v8;
	public static boolean m_forceNewDex = false;

    /**
     * These flags are volatile so other threads see changes without locking.
     */
    public volatile boolean m_scriptLoaded = false;
    public volatile boolean m_startDone = false;
    public volatile boolean m_quitting = false;

    /**
     * Static, so the event queue is shared by every ChromeClient instance.
     */
    public static BlockingQueue<EventInf> s_eventQueue = new LinkedBlockingQueue<EventInf>();

    /**
     * A shared registry of script objects by id, read by invokeObjectMethod. It is a plain HashMap
     * with no locking.
     */
    static public HashMap<String, ObjInf> m_ObjMap = new HashMap<String, ObjInf>();
    static public int m_ObjIds = 0;

    public static final String s_warningTitle = "WARNING";
    public static final String s_modifiedApkMsg = "This APK has been modified!\n\nPlease download an official version from a trusted source.";

	public String AddObject(Object object, boolean embedded, WebView webview)
	{
		// Uses a zero position and size and a null last argument.
		return AddObject(object, embedded, webview, 0f, 0f, null);
	}

    public void BroadcastMsg(String msgType, String msg, boolean flag)
    {
        // Always passes true as the third argument of the four-argument overload.
        BroadcastMsg(msgType, msg, true, flag);
    }

    /**
     * The parsers below never throw on bad text. Each returns its fallback instead: false, -1, 0
     * or the given default.
     */
    public static boolean ParseBoolSafe(String sval) { try {return Boolean.parseBoolean(sval); } catch (Exception e){ return false; } }
    public static boolean ParseBoolOrFalse( String sval ) { try { return Boolean.parseBoolean(sval); } catch ( Exception e ) { return false; } }
    public static int ParseColorOr( int defColor, String sColor ) { try { return Color.parseColor(sColor); } catch(Exception e){} return defColor; }
    public static float ParseFloatOrMinusOne( String sval ) { try { return Float.parseFloat(sval); } catch (Exception e){ return -1; } }
    public static float ParseFloatOr(String str, float def) { try {return Float.parseFloat(str); } catch (Exception e){ return def; } }
    /**
     * Parses as double and rounds half up, so "2.5" gives 3 and "-2.5" gives -2.
     */
    public static int ParseIntRounded( String sVal ) { try { return (int)Math.round( Double.parseDouble(sVal) ); } catch (Exception e){ return 0; } }
    public static int ParseIntRoundedOr(String str, int def) { try {return (int)Math.round( Double.parseDouble(str) ); } catch (Exception e){ return def; } }
    /**
     * Matches "undefined" and "null" in any case, so "NULL" also yields null. A null sVal throws
     * instead of returning null.
     */
    public static String nullIfUndefined(String sVal) { return (sVal.compareToIgnoreCase("undefined")==0 || sVal.compareToIgnoreCase("null")==0 ) ? null : sVal; }
    public static String nullIfUndefinedOrNull(String sVal) { return (sVal.compareToIgnoreCase("undefined")==0 || sVal.compareToIgnoreCase("null")==0 ) ? null : sVal; }
    /**
     * Same test as nullIfUndefined, but returns def instead of null.
     */
    public static String valueOrDefault(String sVal, String def) { return (sVal.compareToIgnoreCase("undefined")==0 || sVal.compareToIgnoreCase("null")==0 ) ? def : sVal; }

    //Runs a named layout method (matched from index 4 of sMeth) on the layout object with the given id.
    public static String invokeObjectMethod(String id, String sMeth, String args[])
    {
        // The id must already be registered. An unknown id makes inf null, and the next line
        // throws.
        ObjInf inf = m_ObjMap.get(id);
        Object obj = inf.value;
        String sType;
        // The tag is picked by exact class, so a subclass of FrameLayoutIF, CardLayoutIF or
        // AbsoluteLayoutIF gets "L" and is later cast to LinearLayoutIF. Because sType is always
        // one of these four literals, the == comparisons below compare the same interned
        // constants.
        if(obj.getClass()==FrameLayoutIF.class) sType = "F";
        else if(obj.getClass()==CardLayoutIF.class) sType = "C";
        else if(obj.getClass()==AbsoluteLayoutIF.class) sType = "R";
        else sType = "L";
        // Names are matched with startsWith at offset 4, so the first four characters of sMeth are
        // never compared and anything may follow the matched name. Branch order matters wherever
        // one name is a prefix of another.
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
            // Orientation and gravity apply only to linear layouts. For any other type the call is
            // ignored and returns null.
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetOrientation( args[1] ); return null; }
        }
        else if(sMeth.startsWith("SetGravity", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetGravity( args[1] ); return null; }
        }
        else if(sMeth.startsWith("SetWeightSum", 4))
        {
            // Unlike its neighbours, this branch falls through to the final return null instead of
            // returning inside the block.
            if( sType=="L" ) { ((LinearLayoutIF)obj).SetWeightSum( ParseFloatOr(args[1], 0f) ); }
        }
        else if(sMeth.startsWith("AddChild", 4))
        {
            String childId = args[1];
            // A missing or non-numeric order becomes -1. Numeric text is rounded, so "2.6" gives
            // 3.
            int order = ParseIntRoundedOr(args[2], -1);
            if( sType=="L" ) { ((LinearLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).AddChildEx(inf, m_ObjMap.get(childId), order); return null; }
        }
        else if(sMeth.startsWith("RemoveChild", 4))
        {
            // The child id is read from sMeth itself, past a fixed 16-character head, not from
            // args. If the id is not in m_ObjMap, get returns null and reading .value throws.
            if( sType=="L" ) { ((LinearLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).value); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).value); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).value); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).RemoveChild((View)m_ObjMap.get(sMeth.substring(16)).value); return null; }
        }
        else if(sMeth.startsWith("DestroyChild", 4))
        {
            // The child id starts at character 17 of sMeth here and in ChildToFront, one place
            // later than in RemoveChild, matching the one-character-longer method name.
            if( sType=="L" ) { ((LinearLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).DestroyChild((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
        }
        else if(sMeth.startsWith("ChildToFront", 4))
        {
            if( sType=="L" ) { ((LinearLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).ChildToFront((View)m_ObjMap.get(sMeth.substring(17)).value); return null; }
        }
        else if(sMeth.startsWith("GetChildOrder", 4))
        {
            // Unlike RemoveChild and the others above, GetChildOrder takes the child id from
            // args[1]. This is the only branch that returns a value.
            if( sType=="L") return Integer.toString( ((LinearLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).value) );
            if( sType=="F") return Integer.toString( ((FrameLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).value) );
            if( sType=="C") return Integer.toString( ((CardLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).value) );
            if( sType=="R") return Integer.toString( ((AbsoluteLayoutIF)obj).GetChildOrder((View)m_ObjMap.get(args[1]).value) );
        }
        else if(sMeth.startsWith("Animate", 4))
        {
            // args[3] is rounded to an int, and text that does not parse gives 0.
            if( sType=="L" ) { ((LinearLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
            if( sType=="F" ) { ((FrameLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
            if( sType=="C" ) { ((CardLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
            if( sType=="R" ) { ((AbsoluteLayoutIF)obj).Animate(args[1], nullIfUndefinedOrNull(args[2]), ParseIntRounded(args[3]) ); return null; }
        }
        else if(sMeth.startsWith("SetCornerRadius", 4))
        {
            // Corner radius and elevation apply only to card layouts. A value that does not parse
            // becomes 0.
            if( sType=="C" ) { ((CardLayoutIF)obj).SetCornerRadius(ParseFloatOr(args[1], 0f)); return null; }
        }
        else if(sMeth.startsWith("SetElevation", 4))
        {
            if( sType=="C" ) { ((CardLayoutIF)obj).SetElevation(ParseFloatOr(args[1], 0f)); return null; }
        }
        else if(sMeth.startsWith("SetBackColor", 4))
        {
            // Card layouts handle their own back color. Every other type has its View background
            // set through IOIOScript. Color.parseColor is called without a guard, so a bad color
            // string throws here.
            if( sType=="C" ) { ((CardLayoutIF)obj).SetBackColor(Color.parseColor(args[1])); return null; }
            IOIOScript.Post_SetBackgroundColor((View)obj, Color.parseColor(args[1]) );
            return null;
        }
        else if(sMeth.startsWith("SetChildMargins", 4))
        {
            // When the first argument is "undefined" or "null" in any case, the margins are
            // cleared. This branch and SetChildTextSize cast to LinearLayoutIF whatever sType is.
            if( nullIfUndefinedOrNull(args[1])==null ) { ((LinearLayoutIF)obj).SetChildMargins(null, ""); return null; }
            // Each margin that does not parse becomes 0. args[5] is the unit string, and
            // "undefined" or "null" there becomes "".
            float vals[] = { ParseFloatOr(args[1], 0f), ParseFloatOr(args[2], 0f),
                    ParseFloatOr(args[3], 0f), ParseFloatOr(args[4], 0f) };
            ((LinearLayoutIF)obj).SetChildMargins(vals, valueOrDefault(args[5], ""));
        }
        else if(sMeth.startsWith("SetChildTextSize", 4))
        {
            // A blank size, meaning "undefined" or "null", sends 0 and an empty unit.
            if( nullIfUndefinedOrNull(args[1])==null ) { ((LinearLayoutIF)obj).SetChildTextSize(0, ""); return null; }
            ((LinearLayoutIF)obj).SetChildTextSize( ParseFloatOr(args[1], 0f), valueOrDefault(args[2], "") );
        }
        // Unmatched method names, and types a branch does not handle, end here with null.
        return null;
    }
}
