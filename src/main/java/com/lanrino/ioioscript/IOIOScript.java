/*
 * Hosts a script runtime inside an Android activity. onCreate merges the option words and build
 * settings, asks for permissions if needed, and calls Start only once they are settled. Start
 * builds the drawer and main views, picks a WebView, V8 or Node engine, loads the app's script or
 * page and registers command receivers. Script callbacks return through the FireEvent overloads,
 * which all end in one method that delays, diverts or queues a JavaScript string, while
 * sendActivityEvent relays lifecycle events to plugin objects. Static Post_ helpers size and style
 * views using display metrics that GetScreenDimensions and CalcScreenSize keep in static fields,
 * so those must be computed before fractional sizes are applied.
 */
package com.lanrino.ioioscript;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.os.UserManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.androidscriptfree.AndroidScriptFree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.WebViewDownloadListener;
import unnamed.BlockerView;
import unnamed.ContentInsetsListener;
import unnamed.IoioWebViewClient;
import unnamed.DrawerListener;
import unnamed.PickitListener;
import unnamed.PickitHelper;
import unnamed.DocumentFileWrapper;
import unnamed.PermissionCompat;
import unnamed.ContextMenuClickListener;
import unnamed.OrientationListener;
import unnamed.ScriptBroadcastReceiver;
import unnamed.ReceiverCompat;
import unnamed.AppExitOrRateListener;
import unnamed.EventRunnable;
import unnamed.ErrorRunnable;
import unnamed.CrashHandler;
import unnamed.LayoutUpdateTask;
import unnamed.DisplayChangeListener;
import unnamed.LayoutListener;
import unnamed.DelayedEventTask;
import unnamed.V8EventTask;
import unnamed.Layouts;
import unnamed.ViewIds;
import unnamed.StringResourceIds;
import unnamed.MultiTouchMethods;

public class IOIOScript extends Activity implements IEvent, PickitListener {
	public static String TAG = "Nxt";
	public static boolean DEBUG = true;
	/**
	 * Request codes passed to startActivityForResult or requestPermissions. onActivityResult and
	 * onRequestPermissionsResult switch on them, so each value must stay distinct. Codes not
	 * handled there fall to the default branch, which hands the result to plugins.
	 */
	public static final int REQUEST_BT_LIST = 1;
	public static final int TTS_CHECK_CODE = 2;
	public static final int KIOSK_RESULT = 21;
	public static final int DUMMY_RESULT = 13;
	public static final int APP_RESULT = 42;
	public static final int IAP_RESULT = 55;
	public static final int INTENT_RESULT = 66;
	public static final int PICK_ACCOUNT = 71;
	public static final int FILECHOOSER_REQUEST = 77;
	public static final int FILECHOOSER_USER = 78;
	public static final int PICK_CONTACT = 79;
	public static final int DS_REQUEST_PERMS = 82;
	public static final int REQUEST_PERMS = 83;
	public static final int REQUEST_LISTVIEW = 99;
	public static final int STORAGE_ACCESS_REQUEST = 33;
		
	/**
	 * Orientation codes that GetRotation stores in mOrientation next to the angle in degrees it
	 * returns.
	 */
	public static final int ORIENTATION_PORTRAIT_NORMAL      = 1;
	public static final int ORIENTATION_PORTRAIT_INVERTED    = 2; 
	public static final int ORIENTATION_LANDSCAPE_NORMAL     = 3;
	public static final int ORIENTATION_LANDSCAPE_INVERTED   = 4;

	public WebView mWebView;
	public WebSettings webSettings;
	public ChromeClient m_chromeClient;
	public static IOIOScript s_activity;
	public static IOIOScript s_lastActivity;
	/**
	 * The popup menu overlay. It is null whenever no menu is shown, which onKeyDown and ShowMenu
	 * test before building a new one; m_layMenuLst is the list placed inside it.
	 */
	public LinearLayoutIF m_layMenu;
	public ListIF m_layMenuLst;
	public String m_menuList;
	public String m_menuPath;
	public DrawerLayout m_drawerView;
	public FrameLayout m_leftDrawer;
	public FrameLayout m_rightDrawer;
	public FrameLayout m_mainView;
	public static int m_storeScreenWidth;
	public static int m_storeScreenHeight;
	/**
	 * Drawer width as a fraction of display width. The value -1 means no width was set, so
	 * doConfigurationChanged leaves both drawers alone.
	 */
	public float m_drawerWidth = -1;
	public float m_menuLeft;
	public float m_menuHeight;
	public float m_menuWidth;
	/**
	 * Screen metrics shared by every instance and by the static helpers. GetScreenDimensions and
	 * CalcScreenSize refresh them, and the Post_ sizing methods multiply fractions by
	 * m_displayWidth and m_displayHeight.
	 */
	public static int m_screenWidth;
	public static int m_screenHeight;
	public static int m_realScreenWidth; 	
	public static int m_realScreenHeight;
	public static int m_screenTop;
	public static int m_screenDensity;  
	public static int m_displayWidth;
	public static int m_displayHeight;
	public static int m_statusBarHeight;
	/**
	 * Only read in this class, by CalcScreenSize and by the kiosk nav-bar blocker; no method here
	 * assigns it.
	 */
	public static boolean m_navBarVisible;
	public static int m_navBarHeight;
	public static int m_buttonFontSize;
	public static int m_orientation = 1;
	/**
	 * Both flags are set in GetScreenDimensions and override density scaling in ScaleTextSize and
	 * UnScaleTextSize; m_isTablet also shrinks the popup menu.
	 */
	public static boolean m_isNexus7;
	public static boolean m_isTablet;
	/**
	 * m_isEdgeToEdge is read from the window in Start, and m_noEdgeToEdge stays true unless the
	 * options contain edgetoedge. CalcScreenSize uses the whole screen only when the first is true
	 * and the second false.
	 */
	public static boolean m_isEdgeToEdge;
	public static boolean m_fullScreen;
	public static boolean m_noEdgeToEdge = true;
	public static boolean m_gameScreen;
	public static int m_newDensity;
	/**
	 * Defaults to false. When set, it selects the sub WebView data directory, skips the storage
	 * permission check in onCreate, enables remote web debugging, and makes back finish the
	 * activity instead of moving the task behind.
	 */
	public boolean m_newActivity = false;
	public boolean m_userActivity = false;
	public boolean m_transActivity = false;
	public boolean m_tvActivity = false;
	public LinearLayoutIF m_layDbgLay;
	public TextViewIF m_layDbgTxt;
	/**
	 * Comma-joined option words from the launcher plus the ops asset. Start tests them with
	 * contains, so a word matches anywhere inside another: nodeesm also matches node and esm.
	 */
	public String m_appOptions = null;
	public String m_appIntent = null;
	public String m_appFile;
	public String m_appAlarm;
	public int m_appAlarmId;
	public String m_appNotifyID;
	public boolean m_isProVer = false;
	public int m_smartWatchVer = 2;
	public boolean m_overlay = false;
	/**
	 * False while a permission request made in onCreate is pending. Lifecycle, key, configuration
	 * and intent handlers return early until onRequestPermissionsResult sets it and calls Start.
	 */
	public boolean m_gotPerms = true;
	public boolean m_autoPerms = true;
	/**
	 * Read from build.json. If it contains exit, a refused permission quits the app; if it
	 * contains continue, the app carries on; otherwise an error alert with the exit option is
	 * shown.
	 */
	public String m_noPermsAction = "";
	public static String s_baseDir;
	public static String m_appName;
	/**
	 * Set by Start to the main file name, for example Hello.js, or Hello.html for page apps.
	 */
	public static volatile String m_prefsId = "Script";
	public boolean m_pause = false;
	public boolean m_backColourSet = false;
	/**
	 * Process-wide app-type flags set during Start. s_blockTouch makes dispatchTouchEvent drop
	 * every touch.
	 */
	public static boolean s_isDSJ;
	public static boolean s_testMode;
	public static boolean s_isHtmlApp;
	public static boolean s_isHybridApp;
	public static boolean s_isPythonApp;
	public static boolean s_isServing;
	public static boolean s_isModule;
	public static boolean s_blockTouch;
	
	/**
	 * Holds WebView.evaluateJavascript, found by reflection in Start. It stays null when the
	 * lookup fails or when no WebView is created.
	 */
	public Method evalJavaScript = null;
	public boolean m_overwrite = true;
	public static volatile int sCounter;  
	public static final byte[] SALT = new byte[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * Created only when m_isProVer is true at the end of Start's initialisation; otherwise both
	 * stay null.
	 */
	public LicenseCheckCallback m_LoaderCallback;
	public LicenseChecker m_Checker;

	public Context m_context;
	public static boolean s_isChrome;
	public AlertDialog m_dlgAlert;
	public MyProgressDialog m_dlgProgress;
	public ProgressDialog m_dlgProgressBar;
	public ProgressDialog m_dlgProgressTxt;
	public Thread m_dlgTProgressThread;
	/**
	 * Created with the activity on the main thread, so posted and delayed events, dialogs and
	 * layout tasks all run there, whichever thread posts them.
	 */
	public Handler m_Handler = new Handler();
	public TextView m_txtBounds;
	/**
	 * Lets onResume skip OnResume on the first resume after creation, since the script is still
	 * starting then.
	 */
	public boolean m_firstResume = true;
	public String m_jsRun = "javascript:_Run(\"";
	public String m_jsRun2 = "_Run(\"";
	public String m_jsSafeRun = "javascript:_SafeRun(\"";
	public String m_jsEnd = "\")";
	public String m_dlgText;

	public static volatile float m_aspect; //Ratio = screen width / height
	public static Rect m_windowRect;
	public JsObject m_gfx;
	public boolean m_done = false;
	/**
	 * When false, onBackPressed still fires OnBack but neither finishes the activity nor moves the
	 * task back.
	 */
	public boolean m_bEnableBackKey = true;
	/**
	 * CreateMenu, ShowMenu and onKeyDown only build a menu when m_menus has at least one entry.
	 */
	public ArrayList<String> m_menus = new ArrayList<String>();
	public ArrayList<String> m_menuIcons = new ArrayList<String>();
	public String m_layDbgMsg = "";
	/**
	 * Shared-data state that every onNewIntent call rebuilds and that GetSharedText and
	 * GetSharedFiles read.
	 */
	public Boolean m_gotSharedData = false;
	public ArrayList<String> m_sharedText = new ArrayList<String>();
	public ArrayList<Uri> m_sharedFiles = new ArrayList<Uri>();
	public String m_sharedIntent = "";
	/**
	 * Set by the overlay kiosk path. While powerKeyBlocked is true, losing focus closes system
	 * dialogs and configuration changes only reapply screen-lock prevention. While tasksKeyBlocked
	 * is true, every pause brings the task back to the front.
	 */
	public boolean powerKeyBlocked = false;
	public boolean tasksKeyBlocked = false;
	public HashMap<String, String> m_IPCMap = new HashMap<String, String>();

	public OrientationEventListener mOrientationEventListener;
	/**
	 * Cache of joystick state per input device id, filled lazily by getInputDeviceState.
	 */
	public SparseArray<InputDeviceState> mInputDeviceStates = new SparseArray<InputDeviceState>();
	/**
	 * When false, joystick buttons that InputDeviceState recognises are consumed and never reach
	 * the views.
	 */
	public boolean m_forwardJoyKeys = false;
	/**
	 * Set on the first joystick move. After that, dispatchKeyEvent also routes key events through
	 * the joystick state.
	 */
	public boolean m_joystickDetected = false;
	/**
	 * Key names wrapped in commas, for example ,BACK,VOLUME_UP, as built by DisableKeys. The
	 * wrapping commas make each lookup match whole names only.
	 */
	public String disabledKeys = "";
	/**
	 * When true, FireEvent sends callbacks to the main mWebView instead of the requested one,
	 * unless the caller passes noDivert.
	 */
	public boolean m_divertCallbacks = false;
	/**
	 * Device-owner state for SetKioskMode, created on the first locktask request. kioskMode,
	 * kioskLock and kioskOptions hold a request waiting for overlay permission, so
	 * onActivityResult can replay it.
	 */
	public DevicePolicyManager devicePolicyManager;
	public ComponentName adminComponent;
	public String kioskMode;
	public boolean kioskLock;
	public String kioskOptions;
	public BlockerView statusBarBlocker;
	public BlockerView navBarBlocker;
	/**
	 * Script function named in InstallPackage. It is called with the package name and a status
	 * word when the installer reports back through onNewIntent.
	 */
	public String installCallback = null;
	public Intent m_service;

	public boolean m_bLastKeysShown = false;

	public boolean m_forceCORS = false;
	public boolean m_allowCapture = true;
	public boolean m_allowLocate = true;

	public String m_lastButtonId;
	public String m_lastCheckId;
	public String m_lastImageId;
	public String m_lastToggleId;

	/**
	 * Empty receiver that names this app's device-admin component. SetKioskMode asks the user to
	 * activate it and passes it to every DevicePolicyManager call.
	 */
	public static class AdminReceiver extends DeviceAdminReceiver {}

	/**
	 * Implemented in the native library loaded by the static block, which runs when the class is
	 * first used and so before any of these can be called.
	 */
	public native static int GetClock(int type);
	public native int StartupJNI(Object AssetManager, Object JavaVM, Object Obj, String baseDir);
	public native int InitGles();

	/**
	 * Pending file-chooser reply for a page. A FILECHOOSER_REQUEST result is delivered once to
	 * m_uploadMessage, which is then cleared so a later result cannot reuse it.
	 */
	public ValueCallback<Uri> m_UploadMessage;
	public ValueCallback<Uri[]> m_uploadMessage;
	/**
	 * Script callback names, and the WebView they run in, stored before a picker or permission
	 * request. They are used when the result arrives in onActivityResult or
	 * onRequestPermissionsResult.
	 */
	public String m_OnChooseFile;
	public String m_OnChooseContact;
	public String m_OnChooseAccount;
	public String m_OnGetPermission;
	/**
	 * Option words for the user file picker. persist keeps access to the Uri, nodownload returns
	 * the content Uri unchanged, and progress shows a progress dialog while a cloud file is
	 * copied.
	 */
	public String m_OnChooseOptions = "";
	public String m_OnPermissionPath;
	public WebView m_OnChooseWebView;
	public PickitHelper m_pickit = null;
	public String m_sOnBluetoothListClick;
	public String m_sOnListViewClick;
	public String m_sOnIntentResult;
	public String m_webViewContextMenusImages;
	public String m_webViewContextMenusLinks;
	public String m_OnBroadcast;
	public int mOrientation = 0;
	/**
	 * Set when a configuration change arrives before the script has finished starting, recording
	 * that an OnConfig call is owed.
	 */
	public boolean m_startUpFireOnConfig = false;
	/**
	 * One-shot callback that doConfigurationChanged fires on the next change, about 100 ms later,
	 * and then clears.
	 */
	public String m_fireOrientCB = null;
	public ViewGroup m_watchLay;
	public String m_onShowKeyboard;
	public boolean m_configChanged = false;
	public String m_onKey;
	public boolean m_allowRemote = false;
	public boolean m_noCORS = false;

	public String userName;
	public String userPassword;

	/**
	 * Receivers for command broadcasts. Start registers dsCmdReceiver under <appName>_DsCmd when
	 * running as the IDE, and appCmdReceiver under <appName>_AppCmd otherwise.
	 */
	public final ScriptBroadcastReceiver dsCmdReceiver = new ScriptBroadcastReceiver(this, 0);
	public final ScriptBroadcastReceiver appCmdReceiver = new ScriptBroadcastReceiver(this, 1);

	{
		new LinkedBlockingQueue<Object>();
	}

	static 
	{
		// Loads the native library behind GetClock, StartupJNI and InitGles. This runs once, when
		// the class is initialised.
		System.loadLibrary("spr-utils");
		
		try 
		{
			// Looks up the multi-touch accessors by reflection and stores them in
			// MultiTouchMethods. If a method is missing the exception is ignored and the remaining
			// slots stay as they were.
			MultiTouchMethods.pointerCountMethod = MotionEvent.class.getMethod("getPointerCount", (Class<?>[]) null);
			MultiTouchMethods.getXMethod = MotionEvent.class.getMethod("getX", int.class);
			MultiTouchMethods.getYMethod = MotionEvent.class.getMethod("getY", int.class);
		} 
		catch (NoSuchMethodException e) 
		{
			// Ignore
		}
	}

	public static void RescaleText(final TextView txt) {
	}

	/**
	 * Refreshes the static screen metrics from the default display. Order matters here:
	 * m_screenTop must hold the status-bar height before CalcScreenSize subtracts it. m_aspect
	 * comes from the window size before CalcScreenSize overwrites m_screenWidth and m_screenHeight
	 * with the real device size.
	 */
	public static void GetScreenDimensions(Context context) 
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		m_screenWidth = wm.getDefaultDisplay().getWidth();
		m_screenHeight = wm.getDefaultDisplay().getHeight();
		m_aspect = (float)m_screenWidth / m_screenHeight;
		if(App.log) Log.d(TAG, "Screen width = " + m_screenWidth  + "  Screen height = " + m_screenHeight );
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		m_screenDensity = dm.densityDpi;
		
		if(App.log) Log.d(TAG, "Screen Density = " + m_screenDensity);
		
		m_isNexus7 = Build.MODEL.indexOf("Nexus 7") > -1;		
		m_screenTop = GetStatusBarHeight(context);

		Point size = new Point(0, 0);
		wm.getDefaultDisplay().getRealSize(size);
		m_realScreenWidth = size.x;
		m_realScreenHeight = size.y;
		
		if(App.log) Log.d(TAG, "Real Screen width = " + m_realScreenWidth  + "  Real Screen Height = " + m_realScreenHeight );

		m_orientation = context.getResources().getConfiguration().orientation;
			 
		if(App.log) Log.d(TAG, "navBarVisible = " + m_navBarVisible);			

		if(App.log) Log.d(TAG, "Display Top = " + m_screenTop);
		
		CalcScreenSize(context, m_orientation);
		
		if(App.log) Log.d(TAG, "Display width = " + m_displayWidth + "  Display height = " + m_displayHeight);
		m_statusBarHeight = m_screenTop;
		m_buttonFontSize = 14;  //Default font size for buttons

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// Diagonal in inches from pixel counts and dpi, used only for the log. For example, 1080
		// by 1920 at 480 dpi gives sqrt(2.25² + 4²), about 4.6.
		double x = Math.pow(m_screenWidth/metrics.xdpi, 2);
		double y = Math.pow(m_screenHeight/metrics.ydpi, 2);
		double screenInches = Math.sqrt(x + y); // Screen size

		if(App.log) Log.d(TAG, "Screen inches : " + screenInches);

		// Tablet means the configuration's screen-layout size is large or larger.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		m_isTablet = (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);

		if(App.log) Log.d(TAG, "IsTablet = " + m_isTablet);
	}

	/**
	 * Computes the usable display area from the real device size in one of three cases.
	 * Edge-to-edge uses the whole screen. Full screen removes m_screenTop from the right in
	 * landscape or from the bottom in portrait, and removes nothing in game mode. Otherwise the
	 * status bar is taken from the top and a visible nav bar from the bottom in portrait or from
	 * the right in landscape.
	 */
	public static void CalcScreenSize(Context context, int displayOrient) 
	{
		Point realSize = Utils.GetRealDeviceSizeInPixels(context);
		m_screenWidth = realSize.x;
		m_screenHeight = realSize.y;

		if (m_isEdgeToEdge && !m_noEdgeToEdge)				  
		{
			m_displayWidth = m_screenWidth; 
			m_displayHeight = m_screenHeight;
		}
		else if(m_fullScreen)
		{
			// In game mode both margins are zero, so the display equals the whole screen in either
			// orientation.
			boolean bPortrait = (displayOrient == Configuration.ORIENTATION_PORTRAIT);
			int rightHeight = (bPortrait || m_gameScreen) ? 0 : m_screenTop;
			int bottomHeight = (bPortrait && !m_gameScreen) ? m_screenTop : 0;

			m_displayWidth = m_screenWidth - rightHeight;
			m_displayHeight = m_screenHeight - bottomHeight;
		}
		else
		{
			// For example, portrait 1080 by 2340 with a 63 px status bar and a visible 126 px nav
			// bar gives 1080 by 2151. Landscape 2340 by 1080 gives 2214 by 1017.
			int topHeight = m_screenTop;
			int rightHeight = (displayOrient == Configuration.ORIENTATION_PORTRAIT || !m_navBarVisible) ? 0 : m_navBarHeight;
			int bottomHeight = (displayOrient == Configuration.ORIENTATION_PORTRAIT && m_navBarVisible) ? m_navBarHeight : 0;

			m_displayWidth = m_screenWidth - rightHeight;
			m_displayHeight = m_screenHeight - topHeight - bottomHeight;
		}
	}
 
	/**
	 * Reads the platform dimen status_bar_height in pixels and returns 0 when the resource is not
	 * found.
	 */
	public static int GetStatusBarHeight(Context context) 
	{
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) 
			result = context.getResources().getDimensionPixelSize(resourceId);
		return result;
	}
	
	/**
	 * With no unit given, the size is first scaled by ScaleTextSize and then treated as sp. The
	 * string undefined from script behaves the same as an empty option.
	 */
	public static float ToFontPixels(Context context, float fontSize, String options)
	{
		if(options == null || options.equals("") || options.equals("undefined"))
		{
			fontSize = ScaleTextSize(fontSize);
			options = "sp";
		}
		return Utils.ToPixels(context, fontSize, options);
	}

	/**
	 * The multiplier is chosen by density and then overridden: tablets use 1.5 and m_isNexus7 uses
	 * 1.2, checked last so it wins. For example, 20 on a high-density phone gives 17.2. Densities
	 * not listed keep 1.0.
	 */
	public static float ScaleTextSize(float fontSize)
	{
		float scale = 1.0f;
		
		switch(m_screenDensity)
		{
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_DEFAULT:
				scale = 0.86f;
				break;
				
			case DisplayMetrics.DENSITY_LOW:
				scale = 0.79f;
				break;
		}
		
		if(m_isTablet) scale = 1.5f;
		if(m_isNexus7) scale = 1.2f;
		
		return fontSize * scale;
	}

	/**
	 * Inverse of ScaleTextSize using the same factor choice, so UnScaleTextSize(ScaleTextSize(x))
	 * returns x. Both tables must be changed together.
	 */
	public static float UnScaleTextSize(float fontSize)
	{
		float scale = 1.0f;
		
		switch(m_screenDensity)
		{
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_DEFAULT:
				scale = 0.86f;
				break;
				
			case DisplayMetrics.DENSITY_LOW:
				scale = 0.79f;
				break;
		}
		
		if(m_isTablet) scale = 1.5f;
		if(m_isNexus7) scale = 1.2f;
		
		return fontSize / scale;
	}

	/**
	 * Pixel font size from a per-thousand share of the display side: fontPercent × 1.7 × the short
	 * side (axis s) or the long side (any other axis), divided by 1000 and rounded. For example,
	 * 10 on a 1080 by 1920 display with axis s gives round(18.36) = 18.
	 */
	public static int ScaledFontSize(float fontPercent, String axis)
	{
		int size = (int) Math.round(fontPercent * 1.7 * (axis.equals("s") ? Math.min(m_displayWidth, m_displayHeight) : Math.max(m_displayWidth, m_displayHeight)) / 1000.0);
		return size;
	}

	/**
	 * Replaces the params with new LinearLayout params whose size on the weighted axis is 0, so
	 * the weight alone decides that dimension. Any dir containing horiz zeroes the width; anything
	 * else zeroes the height. Margins set earlier are lost because new params are created.
	 */
	public static void SetWeight(final View layout, final float weight, String dir)
	{
		LinearLayout.LayoutParams params;
		if(dir.toLowerCase(Locale.ROOT).contains("horiz")) params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		else params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		params.weight = weight;
		layout.setLayoutParams(params);
	}

	public static void Post_AddToView(final ViewGroup group, final View child, int index, String idName)
	{
		//Keep the debug overlay on top of the main view's children
		if(group == s_activity.m_mainView && s_activity.m_layDbgLay != null)
			index = s_activity.m_mainView.indexOfChild(s_activity.m_layDbgLay);

		// For example, if the main view holds [webview, debug layout], index becomes 1 and the new
		// view goes before the debug layout, which stays last. A negative index, including when no
		// debug layout is found, appends.
		if(index > -1) group.addView(child, index);
		else group.addView(child);
	}

	/**
	 * Adds the wrapped view and records its ObjInf parent. Post_RemoveFromView only checks entries
	 * with a parent when deciding which descendants to release.
	 */
	public static void Post_AddToView(final ViewGroup group, final ObjInf parent, final ObjInf child, int index)
	{
		if(index > -1) group.addView((View) child.obj, index);
		else group.addView((View) child.obj);
		child.parent = parent;
	}

	/**
	 * Notifies the direct parent only if it is one of the four script layout types; other parents,
	 * and a missing parent, are ignored.
	 */
	public static void Post_FireParentOnChange(final View view, String event)
	{
		View parent = (View) view.getParent();
		if(parent instanceof LinearLayoutIF) ((LinearLayoutIF) parent).FireOnChildChange(event);
		else if(parent instanceof FrameLayoutIF) ((FrameLayoutIF) parent).FireOnChildChange(event);
		else if(parent instanceof AbsoluteLayoutIF) ((AbsoluteLayoutIF) parent).FireOnChildChange(event);
		else if(parent instanceof CardLayoutIF) ((CardLayoutIF) parent).FireOnChildChange(event);
	}

	/**
	 * Maps visibility to the script's words: INVISIBLE is Hide, GONE is Gone, anything else is
	 * Show. Post_SetVisibility accepts the same words.
	 */
	public static String Post_GetVisibility(View view)
	{
		if(view.getVisibility() == View.INVISIBLE) return "Hide";
		if(view.getVisibility() == View.GONE) return "Gone";
		return "Show";
	}

	/**
	 * With release set, removes from the shared object map the child's own entry and every entry
	 * whose view lies inside the child, then detaches the child. The iterator's remove keeps the
	 * loop valid while the map shrinks. Entries with a parent are treated as Views. The child is
	 * detached even when release is false.
	 */
	public static void Post_RemoveFromView(final ViewGroup group, final View child, boolean release)
	{
		if(release)
		{
			Iterator<ObjInf> it = ChromeClient.m_ObjMap.values().iterator();
			while(it.hasNext())
			{
				ObjInf oi = it.next();
				Object obj = oi.obj;
				if(obj == child)
				{
					if(App.log) Log.d(TAG, "Releasing object");
					it.remove();
					continue;
				}
				if(oi.parent != null && isDescendant((View) obj, child))
				{
					if(App.log) Log.d(TAG, "Releasing child object");
					it.remove();
				}
			}
		}
		group.removeView(child);
	}

	/**
	 * The first direction word found wins, tested in the order below, and TOP_BOTTOM is used when
	 * none matches. Colours go through Color.parseColor, so a malformed string throws
	 * IllegalArgumentException. A null color3 makes a two-stop gradient.
	 */
	public static void Post_SetBackGradient(View view, String color1, String color2, String color3, String options)
	{
		String ops = options.toLowerCase(Locale.ROOT);
		GradientDrawable.Orientation orient = GradientDrawable.Orientation.TOP_BOTTOM;
		if(ops.indexOf("bottom-top") > -1) orient = GradientDrawable.Orientation.BOTTOM_TOP;
		else if(ops.indexOf("bl-tr") > -1) orient = GradientDrawable.Orientation.BL_TR;
		else if(ops.indexOf("br-tl") > -1) orient = GradientDrawable.Orientation.BR_TL;
		else if(ops.indexOf("left-right") > -1) orient = GradientDrawable.Orientation.LEFT_RIGHT;
		else if(ops.indexOf("right-left") > -1) orient = GradientDrawable.Orientation.RIGHT_LEFT;
		else if(ops.indexOf("tl-br") > -1) orient = GradientDrawable.Orientation.TL_BR;
		else if(ops.indexOf("top-bottom") > -1) orient = GradientDrawable.Orientation.TOP_BOTTOM;
		else if(ops.indexOf("tr-bl") > -1) orient = GradientDrawable.Orientation.TR_BL;

		GradientDrawable gd;
		if(color3 == null) gd = new GradientDrawable(orient, new int[] { Color.parseColor(color1), Color.parseColor(color2) });
		else gd = new GradientDrawable(orient, new int[] { Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3) });
		gd.setDither(true);
		view.setBackgroundDrawable(gd);
	}

	public static void Post_SetBackgroundColor(View view, int red, int green, int blue, int alpha)
	{
		// Packs ARGB by shifting, with alpha -1 meaning opaque. For example, 255, 128, 0 with
		// alpha -1 gives 0xFFFF8000. The components are not masked, so each must be in the range 0
		// to 255.
		view.setBackgroundColor(red << 16 | (alpha == -1 ? 255 : alpha) << 24 | green << 8 | blue);
	}

	public static void Post_SetBackgroundColor(View view, int color)
	{
		view.setBackgroundColor(color);
	}

	public static void Post_SetColorFilter(View view, int color, String mode)
	{
		// The mode word is uppercased into a PorterDuff.Mode name, so src_atop becomes SRC_ATOP;
		// an unknown word makes valueOf throw. The view must already have a background drawable.
		view.getBackground().setColorFilter(color, PorterDuff.Mode.valueOf(mode.toUpperCase(Locale.ROOT)));
	}

	public static void Post_SetLayoutParams(View view, String options)
	{
		Post_SetLayoutParams(view, options, "");
	}

	/**
	 * The defaults string applies only when options mention neither fill nor wrap. Existing params
	 * are edited in place, keeping their class and margins; otherwise new params matching the
	 * view's own class are made. fillxy is tested before fillx because fillxy also contains fillx.
	 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
	 */
	public static void Post_SetLayoutParams(View view, String options, String defaults)
	{
		String ops = options.toLowerCase(Locale.ROOT);
		String defs = defaults.toLowerCase();
		if(ops.indexOf("fill") == -1 && ops.indexOf("wrap") == -1) ops = defs;

		ViewGroup.LayoutParams params = view.getLayoutParams();
		// When params exist but no fill word matches, for example with wrap alone, they are set
		// back unchanged.
		if(params != null)
		{
			if(ops.indexOf("fillxy") > -1) { params.width = -1; params.height = -1; }
			else if(ops.indexOf("fillx") > -1) { params.width = -1; params.height = -2; }
			else if(ops.indexOf("filly") > -1) { params.width = -2; params.height = -1; }
			view.setLayoutParams(params);
			return;
		}

		if(view instanceof FrameLayout)
		{
			if(ops.indexOf("fillxy") > -1) view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			else if(ops.indexOf("fillx") > -1) view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
			else if(ops.indexOf("filly") > -1) view.setLayoutParams(new FrameLayout.LayoutParams(-2, -1));
			else view.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		}
		else if(view instanceof AbsoluteLayout)
		{
			if(ops.indexOf("fillxy") > -1) view.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
			else if(ops.indexOf("fillx") > -1) view.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -2, 0, 0));
			else if(ops.indexOf("filly") > -1) view.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -1, 0, 0));
			else view.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, 0, 0));
		}
		else
		{
			if(ops.indexOf("fillxy") > -1) view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 0.0f));
			else if(ops.indexOf("fillx") > -1) view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 0.0f));
			else if(ops.indexOf("filly") > -1) view.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 0.0f));
			else view.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		}
	}

	public static void Post_SetText(final TextView txt, String text)
	{
		txt.setText(text);
	}

	public static void Post_SetTextColor(final TextView txt, final int color)
	{
		txt.setTextColor(color);
	}

	/**
	 * Matching ignores case, and any word other than hide or gone makes the view visible.
	 */
	public static void Post_SetVisibility(final View view, String mode)
	{
		if(mode.compareToIgnoreCase("hide") == 0) view.setVisibility(View.INVISIBLE);
		else if(mode.compareToIgnoreCase("gone") == 0) view.setVisibility(View.GONE);
		else view.setVisibility(View.VISIBLE);
	}

	/**
	 * Relays an activity event to every plugin in the shared object map. The type letters used in
	 * this class are c for configuration, r resume, p pause, m menu, i intent and q activity
	 * result. Only objects whose class is exactly PluginIF match; subclasses do not.
	 */
	public static void sendActivityEvent(char type, int reqCode, int resCode, Intent data, String msg)
	{
		if(App.log) Log.d(TAG, "   Sending event to plugins...");
		for(String key : ChromeClient.m_ObjMap.keySet())
		{
			if(ChromeClient.m_ObjMap.get(key).obj.getClass() == PluginIF.class)
			{
				PluginIF plg = (PluginIF) ChromeClient.m_ObjMap.get(key).obj;
				plg.SendActivityEvent(type, reqCode, resCode, data, msg);
			}
		}
	}

	/**
	 * Walks up the parent chain recursively. The view itself does not count as its own descendant,
	 * and the walk stops at the first parent that is not a View, such as the window root.
	 */
	public static boolean isDescendant(View view, View ancestor)
	{
		ViewParent parent = view.getParent();
		if(parent != null && parent instanceof View)
		{
			if(parent == ancestor) return true;
			if(isDescendant((View) parent, ancestor)) return true;
		}
		return false;
	}

	public void SetPosFast(final String viewName, final float left, final float top, final float width, final float height)
	{
	}

	/**
	 * Overrides the density in the resource configuration and stores it in m_newDensity, so
	 * doConfigurationChanged reapplies it on every later configuration change.
	 */
	public void SetDensity(final int density)	  
	{
		Configuration configuration = this.getResources().getConfiguration();
		m_screenDensity = density;
		configuration.densityDpi = density;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		metrics.density = density;
		getBaseContext().getResources().updateConfiguration(configuration, metrics);
		m_newDensity = density;
	}

	/**
	 * Appends the ops asset's options before super.onCreate, then decides whether Start runs now
	 * or after a permission request. A built user app reads autoPermissions and noPermsAction from
	 * user/build.json. With automatic permissions on, it requests every dangerous permission it
	 * declares. The host app starts at once if storage write is granted, and otherwise asks for it
	 * first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if(App.log) Log.d(TAG, "onCreate()");
		getCodeCacheDir().setReadOnly();
		m_context = ChromeClient.s_ctx = getApplicationContext();
		
		if(m_appOptions == null) m_appOptions = "";
		
		String userOptions = Utils.ExtractAsssetToString(getAssets(), "ops");
		// For example, launcher options debug plus an ops asset holding light give debug,light.
		// With no asset, nothing is added.
		if(userOptions != null) m_appOptions += ("," + userOptions);

		if(App.log) Log.d(TAG, "App options = " + m_appOptions);
		
		super.onCreate(savedInstanceState);

		// Any package whose name lacks the host prefix is treated as a built user app. This also
		// turns logging off until a debug option turns it back on in Start.
		if(getPackageName().indexOf("com.lanrino.androidscript") == -1)
		{
			ChromeClient.s_isUserAPK = true;
			App.log = false;
		}

		// Must come before setContentView in Start, because window features can only be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		if(ChromeClient.s_isUserAPK || m_newActivity)
		{
			try 
			{
				String s = Utils.ExtractAsssetToString(getAssets(), "user/build.json");
				if(s != null)
				{
					JSONObject json = new JSONObject(s);
					
					String autoPerms = null;
					try { if(json.has("autoPermissions")) autoPerms = json.getString("autoPermissions"); } catch (Exception ex) {}
					if(App.log) Log.d(TAG, "autoPermissions: " + autoPerms);
					
					// Only the exact string false turns automatic permission requests off. A
					// missing key or any other value keeps them on.
					if(autoPerms != null && autoPerms.equals("false")) m_autoPerms = false;
					
					try 
					{ 
						if(json.has("noPermsAction")) {m_noPermsAction = json.getString("noPermsAction");} else {m_noPermsAction = null;}
					} 
					catch (Exception ex) 
					{
						m_noPermsAction = null;
					}

					if(App.log) Log.d(TAG, "noPermsAction: " + m_noPermsAction);
					
					// Normalised to empty so later contains checks never see null.
					if(m_noPermsAction == null) m_noPermsAction = "";
				}
			}
			catch (Exception e) 
			{
				Log.e(TAG, "Failed to read build file", e);
			}
		}
		
		if(ChromeClient.s_isUserAPK)
		{
			if(m_autoPerms)
			{
				String[] perms = Utils.GetDangerousPerms(m_context);
				if(perms.length > 0)
				{
					m_gotPerms = false;
					// Start is not called here; onRequestPermissionsResult calls it once the user
					// has answered.
					requestPermissions(perms, DS_REQUEST_PERMS);
				}
				else
				{
					Start();
				}
			}
			else
			{
				Start();
			}
		}
		else if(m_newActivity) 
		{
			Start();
		}
		else if(PermissionCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			Start();
		}
		else
		{
			m_gotPerms = false;
			requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, DS_REQUEST_PERMS);
		}
	}

	/**
	 * Builds the runtime once permissions are settled. It parses option words, probes storage,
	 * relaxes thread policies, inflates the drawer layout, and creates the WebView unless V8 or
	 * Node is chosen. It then initialises ChromeClient, records the version, registers receivers,
	 * derives the main file and base directory, loads the app through one of the p5, Node, V8,
	 * page or generated-page paths, and finally passes the launch intent to onNewIntent.
	 */
	public void Start()
	{
		if(App.log) Log.d(TAG, "Start() ");

		s_isChrome = Build.BRAND != null && Build.BRAND.contains("chromium") && Build.MANUFACTURER != null && Build.MANUFACTURER.contains("chromium");
		if(App.log) Log.d(TAG, "model:" + Build.MODEL);

		UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		ChromeClient.s_things = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
		if(App.log) Log.d(TAG, "TV = " + ChromeClient.s_things);

		// Words are matched as substrings, so nodeesm sets s_isNode, s_isNodeESM and s_isModule
		// together. portrait takes precedence over landscape.
		if(m_appOptions.contains("shortcut")) ChromeClient.s_isShortcut = true;
		if(m_appOptions.contains("fast")) ChromeClient.s_isV8 = true;
		if(m_appOptions.contains("node")) ChromeClient.s_isNode = true;
		if(m_appOptions.contains("nodeesm")) ChromeClient.s_isNodeESM = true;
		if(m_appOptions.contains("esm")) s_isModule = true;
		if(m_appOptions.contains("serving")) s_isServing = true;
		if(m_appOptions.contains("pause")) m_pause = true;
		if(m_appOptions.contains("debug")) App.log = true;
		if(m_appOptions.contains("console")) ChromeClient.s_isConsoleApp = true;
		if(m_appOptions.contains("game")) App.game = true;
		if(m_appOptions.contains("portrait")) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if(m_appOptions.contains("landscape")) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if(m_appOptions.contains("edgetoedge")) m_noEdgeToEdge = false;

		// s_activity keeps the first activity, which the static helpers reach into. s_lastActivity
		// follows the most recent Start.
		if(s_activity == null) s_activity = this;
		s_lastActivity = this;
		m_appName = Utils.GetAppLabel(m_context);
		if(App.log) Log.d(TAG, "App name = " + m_appName);
		if(App.log) Log.d(TAG, "Deleting temp dir" + getFilesDir() + "/tmp");
		Utils.DeleteDir(getFilesDir() + "/tmp", "");

		// The storage probe runs only once: its true or false result is saved under _Scoped in the
		// spremote store and reused on later launches. The probe creates a hidden folder on
		// /sdcard and records no access when the folder cannot be made. If that folder already
		// exists, the flag keeps its current value.
		String scoped = Utils.LoadText(m_context, "_Scoped", "", "spremote");
		if(scoped.equals(""))
		{
			try {
				String sdpath = "/sdcard/." + m_appName.replace(" ", "_") + "_sd_temp";
				File f = new File(sdpath);
				if (!f.exists()) {
					f.mkdirs();
					ChromeClient.s_noSDCardAccess = !f.exists();
					f.delete();
				}
			} catch (Exception err) {
				ChromeClient.s_noSDCardAccess = true;
			}
			Utils.SaveText(m_context, "_Scoped", ChromeClient.s_noSDCardAccess ? "true" : "false", "spremote");
		}
		else
			ChromeClient.s_noSDCardAccess = Utils.ToBool(scoped);

		if(App.log) Log.d(TAG, "Scoped Storage = " + ChromeClient.s_noSDCardAccess);
		// A built user app runs its bundled script: from the private node folder for Node apps,
		// otherwise from /assets/user, named after the app label.
		if(ChromeClient.s_isUserAPK && !m_userActivity)
		{
			if(ChromeClient.s_isNode)
			{
				String dirPath = m_context.getDir("node", Context.MODE_PRIVATE).getAbsolutePath();
				m_appFile = dirPath + "/" + m_appName + ".js";
			}
			else
				m_appFile = "/assets/user/" + m_appName + ".js";
		}

		if(getPackageName().indexOf("com.lanrino.droidscriptj") > -1) s_isDSJ = true;
		// A tester file in the app's sdcard folder switches the host app into test mode.
		if(!ChromeClient.s_isUserAPK && Utils.FileExists("/sdcard/" + m_appName + "/tester", s_baseDir)) 
		{
			s_testMode = true;
		}

		int sdkVersion = Build.VERSION.SDK_INT;
		//Allow disk and network access on the main thread
		StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(tp);
		try
		{
			// From Android N, file Uris handed to other apps are normally rejected. The non-public
			// StrictMode method called here turns that check off, while older versions get an
			// empty VM policy instead. A failure is only logged.
			if(sdkVersion >= Build.VERSION_CODES.N) 
			{
				Method met = StrictMode.class.getMethod("disableDeathOnFileUriExposure", (Class<?>[]) null);
				met.invoke(null, (Object[]) null);
			}
			else
			{
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, "Failed to enable Uri exposure", ex);
		}
	  
		// Any thread without its own handler reports uncaught exceptions to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

		try {
			if(App.log) Log.d(TAG, "Setting hardware acceleration...");
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		} 
		catch (Exception e) {
			Log.e(TAG, "Could not activate Hardware acceleration!", e);
		}

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		this.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		// The drawer, side panel and main view ids looked up below come from this layout, so it
		// must be set first.
		setContentView(Layouts.main);
			
		if(App.log) Log.d(TAG, "Finding views");
		m_drawerView = (DrawerLayout) findViewById(ViewIds.drawer_layout);
		m_leftDrawer = (FrameLayout) findViewById(ViewIds.left_drawer);
		m_rightDrawer = (FrameLayout) findViewById(ViewIds.right_drawer);       
		m_mainView = (FrameLayout) findViewById(ViewIds.main);

		// Read before any sizing, so CalcScreenSize, called from GetScreenDimensions below, takes
		// the right branch.
		m_isEdgeToEdge = Utils.IsEdgeToEdgeEnabled(this.getWindow());
		m_Handler.post(new LayoutUpdateTask(this, 0));

		if(App.log) Log.d(TAG, "Adding drawer listener");
		m_drawerView.addDrawerListener(new DrawerListener(this));
		DisplayChangeListener dListener = new DisplayChangeListener(this);
		DisplayManager displayManager = (DisplayManager) m_context.getSystemService(Context.DISPLAY_SERVICE);
		// A null handler makes display callbacks arrive on the calling thread's looper, which here
		// is the main thread.
		displayManager.registerDisplayListener(dListener, null);

		try 
		{
			// Later words win: dark overrides light, which overrides holo. mui adds a near-white
			// or near-black back and dialog colour. A theme background image takes precedence over
			// the back colour.
			if(m_appOptions.contains("holo")) ChromeClient.s_theme = new ThemeIF("Holo");
			if(m_appOptions.contains("light"))
			{
				ChromeClient.s_theme = new ThemeIF("Light");
				if(m_appOptions.contains("mui")) { ChromeClient.s_theme.m_dialogColor = 0xFFF5F5F5L; ChromeClient.s_theme.m_backColor = 0xFFF5F5F5L; }
			}
			if(m_appOptions.contains("dark"))
			{
				ChromeClient.s_theme = new ThemeIF("Dark");
				if(m_appOptions.contains("mui")) { ChromeClient.s_theme.m_dialogColor = 0xFF121212L; ChromeClient.s_theme.m_backColor = 0xFF121212L; }
			}

			if(ChromeClient.s_theme.m_background != null) SetBackground(ChromeClient.s_theme.m_background, ChromeClient.s_theme.m_backgroundOps);
			else if(ChromeClient.s_theme.m_backColor > -1) SetBackColour((int)ChromeClient.s_theme.m_backColor);
		}
		catch (Exception e) 
		{
			if(App.log) Log.e(TAG, "failed to set background", e);
		}		

		m_mainView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

		View content = findViewById(android.R.id.content);
		content.requestApplyInsets();
		content.setOnApplyWindowInsetsListener(new ContentInsetsListener(this));

		// From API 28, this must be called before the first WebView in the process is created.
		// User, sub and main activities each get their own data-directory suffix.
		if(Build.VERSION.SDK_INT >= 28) WebView.setDataDirectorySuffix(m_userActivity ? "user" : (m_newActivity ? "sub" : "main"));
		if(!ChromeClient.s_isV8 && !ChromeClient.s_isNode)
		{
			if(App.log) Log.d(TAG, "Creating webview");
			mWebView = new WebView(this);
			// Starts at zero size with a transparent background. The p5 path below sizes it to the
			// full display.
			mWebView.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
			mWebView.setBackgroundColor(0x00000000);

			if(App.log) Log.d(TAG, "Adding webview");
			m_mainView.addView(mWebView);
		}

		m_txtBounds = new TextView(m_context);

		// Depends on m_isEdgeToEdge having been read above.
		GetScreenDimensions(m_context);
    
		if(!ChromeClient.s_isV8 && !ChromeClient.s_isNode)
		{
			webSettings = mWebView.getSettings();
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);

			// desktop turns on zoom controls, overview mode and wide viewport together. scrollx
			// drives the vertical scroll bar and scrolly the horizontal one.
			boolean allowZoom = m_appOptions.contains("allowzoom") || m_appOptions.contains("desktop");
			webSettings.setSupportZoom(allowZoom);
			webSettings.setBuiltInZoomControls(allowZoom);
			webSettings.setDisplayZoomControls(allowZoom);
			webSettings.setLoadWithOverviewMode(m_appOptions.contains("overview") || m_appOptions.contains("desktop"));
			webSettings.setUseWideViewPort(m_appOptions.contains("overview") || m_appOptions.contains("desktop"));
			mWebView.setScrollbarFadingEnabled(m_appOptions.contains("scrollfade"));
			mWebView.setVerticalScrollBarEnabled(m_appOptions.contains("scrollx"));
			mWebView.setHorizontalScrollBarEnabled(m_appOptions.contains("scrolly"));

			webSettings.setDomStorageEnabled(true);  
			webSettings.setDatabaseEnabled(true);  
			webSettings.setBlockNetworkImage(false);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setAllowFileAccessFromFileURLs(true);
			webSettings.setAllowUniversalAccessFromFileURLs(true);
			webSettings.setMediaPlaybackRequiresUserGesture(false);
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

			// p5 forces overview mode and wide viewport and hides both scroll bars, whatever the
			// other option words say.
			if(m_appOptions != null && m_appOptions.indexOf("p5") > -1) ChromeClient.s_isP5 = true;
			if(ChromeClient.s_isP5)
			{
				if(App.log) Log.d(TAG, "Using p5");
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setUseWideViewPort(true);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setHorizontalScrollBarEnabled(false);
			}
	    
			mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null); 

			// Without persist, every start clears the history, form data and cache, including the
			// cache's disk files.
			if(!m_appOptions.contains("persist"))
			{
				mWebView.clearHistory();
				mWebView.clearFormData();
				mWebView.clearCache(true);
			}

			mWebView.setDownloadListener(new WebViewDownloadListener(this, 0));
		}

		if(App.log) Log.d(TAG, "Creating ChromeClient");	
		m_chromeClient = new ChromeClient();
		m_chromeClient.m_activity = this;
		m_chromeClient.m_ctx = this;		

		if(!ChromeClient.s_isV8 && !ChromeClient.s_isNode)
		{
			mWebView.setWebChromeClient(m_chromeClient);
			mWebView.setWebViewClient(new IoioWebViewClient(this));
		
			try 
			{
				// Looked up by reflection so that a WebView without evaluateJavascript leaves the
				// field null instead of failing.
				evalJavaScript = mWebView.getClass().getMethod("evaluateJavascript", String.class, ValueCallback.class);
			}
			catch(Exception ex) 
			{
				if(App.log) Log.d(TAG, "WARNING: evaluateJavascript not available");
			} 

			try
			{
				// Remote debugging of web contents is enabled only for sub-activities of the host
				// app, never for built user apps.
				if(m_newActivity && !ChromeClient.s_isUserAPK)
				{
					Method m = WebView.class.getMethod("setWebContentsDebuggingEnabled", boolean.class);
					m.invoke(null, true);
				}
			}
			catch(Exception ex) 
			{
				if(App.log) Log.d(TAG, "Failed to enable remote debug");
			} 
		}

		if(App.log) Log.d(TAG, "Initialising chromeclient");	
		// If Init returns true, Start ends here, before licensing, cookies, receivers and page
		// loading.
		if(m_chromeClient.Init(this, this, null, mWebView)) return;

		//The full version checks its licence with the store (no public key ships: the check refuses).
		if(m_isProVer)
		{
			m_LoaderCallback = m_chromeClient.new LoadListener();
			m_Checker = new LicenseChecker(this, new StrictPolicy(), null);
			m_Checker.init(m_LoaderCallback);
		}
		
		if(!ChromeClient.s_isV8 && !ChromeClient.s_isNode)
		{		
			// Cookies, including file-scheme and third-party ones, are configured only when a
			// WebView exists.
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.setAcceptFileSchemeCookies(true);
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
		}
		
		if(m_appOptions != null)
		{
			// These checks use indexOf, which matches the same way as contains. debug and remote
			// set flags on the ChromeClient interface object.
			if(m_appOptions.indexOf("debug") > -1) m_chromeClient.m_if.m_debug = true;
			if(m_appOptions.indexOf("remote") > -1) m_chromeClient.m_if.m_remoteDebug = true;
			if(m_appOptions.indexOf("overlay") > -1) m_overlay = true;
			if(m_appOptions.indexOf("game") > -1) App.game = true;
			if(m_appOptions.indexOf("SmartWatch1") > -1) m_smartWatchVer = 1;
		}

		m_gfx = new JsObject();
		// _gfx is the global name under which page scripts reach the JsObject drawing bridge.
		if(!ChromeClient.s_isV8 && !ChromeClient.s_isNode) mWebView.addJavascriptInterface(m_gfx, "_gfx");

		float curVers = Utils.LoadNumber(m_context, "Version", 0, m_appName + ".Sys");
		int curBuild = (int) Utils.LoadNumber(m_context, "Build", 0, m_appName + ".Sys");
		// The app counts as new when either stored number is lower than this build's, except in a
		// sub-activity. Both numbers are saved at once, so only the first launch after an update
		// sees isNew. For example, a stored build of 10 against m_dsBuild 12 gives true now and
		// false next time.
		boolean isNew = (curVers < ChromeClient.m_version || curBuild < ChromeClient.m_dsBuild) && !m_newActivity;
		Utils.SaveNumber(m_context, "Version", ChromeClient.m_version, m_appName + ".Sys");
		Utils.SaveNumber(m_context, "Build", ChromeClient.m_dsBuild, m_appName + ".Sys");
		ChromeClient.m_newVersion = isNew;
		if(App.log) Log.d(TAG, "New Version = " + ChromeClient.m_newVersion);

		// Plugins are extracted only for a new version; dex files are also extracted when
		// m_forceNewDex is set.
		if(ChromeClient.m_newVersion) m_chromeClient.m_if.ExtractPlugins();
		if(ChromeClient.m_newVersion || ChromeClient.m_forceNewDex) m_chromeClient.m_if.ExtractDexFiles();  

		// The host IDE and apps listen on different broadcast action names derived from the app
		// label. From Android O, registration goes through ReceiverCompat.
		if(!ChromeClient.s_isIDE)
		{
			if(App.log) Log.d(TAG, "Registering for broadcasts: " + m_appName + "_AppCmd");
			IntentFilter intentFilter = new IntentFilter(m_appName + "_AppCmd");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ReceiverCompat.registerForAppCmd(this, appCmdReceiver, intentFilter);
			}
			else registerReceiver(appCmdReceiver, intentFilter);
		}
		else
		{
			if(App.log) Log.d(TAG, "Registering for broadcasts from Apps: " + m_appName + "_DsCmd");
			IntentFilter intentFilter = new IntentFilter(m_appName + "_DsCmd");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				ReceiverCompat.registerForDsCmd(this, dsCmdReceiver, intentFilter);
			}
			else registerReceiver(dsCmdReceiver, intentFilter);

			//The IDE server: browsers reach the device's files and scripts, and get the apps' debug text
			try { m_chromeClient.m_if.m_jettyServ = new JettyServer(""); m_chromeClient.m_if.m_jettyServ.Start(); }
			catch(Exception e) { Log.e(TAG, "Failed to start IDE server", e); }
		}

		// Runtime scripts that the generated page loads, in this fixed order. mui.js is appended
		// only with the mui option.
		String sPlgPath = "file:///android_asset/";
  	
		String s = "<script language='JavaScript' src='" + sPlgPath + "app.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "nxt.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "tabs.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "ws.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "bws.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "util.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "asset.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "dlg.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "es6.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "Libs/Tween.js'></script>" +
				"<script language='JavaScript' src='" + sPlgPath + "twn.js'></script>";
		if(m_appOptions.contains("mui")) s += "<script language='JavaScript' src='" + sPlgPath + "mui.js'></script>";

		String assets = "/assets/";
		String mainFile = assets + m_appName + ".js";
		
		if(m_appFile != null) mainFile = m_appFile;
		
		m_appFile = mainFile;
		m_chromeClient.m_mainFile = mainFile;
		String mainFileName = mainFile.substring(mainFile.lastIndexOf("/") + 1);
		s_baseDir = mainFile.replace(mainFileName, "");
		s_baseDir = s_baseDir.replace("/assets/", "/android_asset/");

		if(App.log) Log.d(TAG, "Main dir = " + s_baseDir);
		// Built apps use the app label as their title; others strip the extension from the file
		// name, which therefore must contain a dot.
		if(ChromeClient.s_isUserAPK) ChromeClient.m_appTitle = m_appName;
		else ChromeClient.m_appTitle = mainFileName.substring(0, mainFileName.lastIndexOf("."));

		// Hybrid, Python and page apps all set m_pause, so the WebView itself is paused and
		// resumed with the activity.
		if(m_appOptions.contains("hybrid"))
		{
			if(App.log) Log.d(TAG, "Hybrid App detected");
			s_isHybridApp = true;
			m_pause = true;
		}

		if(m_appOptions.contains("python"))
		{
			if(App.log) Log.d(TAG, "Python App detected");
			s_isPythonApp = true;
			m_pause = true;
		}
		
		// Built apps store their main page as _main_, so the page check looks for _main_.html in
		// the base directory.
		String sfile = ChromeClient.s_isUserAPK ? "_main_" : ChromeClient.m_appTitle;

		if(Utils.FileExists(getAssets(), sfile + ".html", s_baseDir))
		{
			if(App.log) Log.d(TAG, "HTML App detected");
			s_isHtmlApp = true;
			m_pause = true;

			// .js is swapped for .html in both names, so the prefs id and the later paths use the
			// page file.
			mainFile = mainFile.replace(".js", ".html");
			mainFileName = mainFileName.replace(".js", ".html");
		}
    
		if(App.log) Log.d(TAG, "Main file = " + mainFile);
		if(App.log) Log.d(TAG, "Main title = " + mainFileName);
		if(App.log) Log.d(TAG, "App title = " + ChromeClient.m_appTitle);
		if(m_newActivity) Utils.SaveText(m_context, "_CurApp", ChromeClient.m_appTitle, "spremote");
		if(m_newActivity || ChromeClient.s_isUserAPK) Utils.SaveText(m_context, "_CurFile", m_appFile, "spremote");

		// The preferences id follows the main file name, so a page app stores its preferences
		// under, for example, Hello.html.
		m_prefsId = mainFileName;
		if(App.log) Log.d(TAG, "Prefs file = " + m_prefsId);

		String base = "file://" + mainFile.replace(mainFileName, "");
		base = base.replace("/assets/", "/android_asset/");

		if(App.log) Log.d(TAG, "Main base=" + base + " Main title=" + mainFileName);

		// An absolute path outside /assets must exist unless a Node, hybrid or Python app supplies
		// it; otherwise an alert is shown and the default asset script is used. Any path that
		// passes is reduced to its file name, which the page loads relative to base.
		if(mainFile.startsWith("/"))
		{
			if(!mainFile.startsWith("/assets") && !Utils.FileExists(mainFile, "") && !ChromeClient.s_isNode && !s_isHybridApp && !s_isPythonApp)
			{
				if(App.log) Log.d(TAG, "Main file does not exist " + mainFile);
				Post_Alert("Cannot find " + mainFile, "Error");
				mainFile = m_appName + ".js";
				m_newActivity = false;	      
			}
			else
			{
				mainFile = mainFileName;
			}
		}
		// Without overlay, a console app sends debug text to the remote channel instead of the
		// on-screen log. The debug layout is always shown as a dialog.
		if(ChromeClient.s_isConsoleApp)
		{
			if(!m_overlay)
			{
				m_chromeClient.m_if.m_remoteDebug = true;
				App.console = true;
				m_chromeClient.m_if.m_debug = false;
			}
			m_chromeClient.m_if.ShowDebug(true, "dialog");
		}

		if(App.log) Log.d(TAG, "Main file = " + mainFile);

		String scriptFile = mainFile;
		
		// Inside assets, a built app's script is named _main_, so Hello.js becomes _main_.js.
		if(ChromeClient.s_isUserAPK && base.contains("android_asset"))
		{
			scriptFile = mainFile.replace(ChromeClient.m_appTitle, "_main_");
		}

		//Game scripts are not loaded here
		if(!App.game)
		{
			// ES module apps import the main file through the ds:/ scheme and expose its exports
			// as the global OnStart, OnBack, OnData, OnPause, OnResume and OnConfig that the
			// runtime calls.
			if(s_isModule)
			{
				s += "<script type='module'>import * as _exports from 'ds:/" + mainFileName + "'; window.OnStart=_exports.onStart; window.OnBack=_exports.onBack; window.OnData=_exports.onData;window.OnPause=_exports.onPause; window.OnResume=_exports.onResume; window.OnConfig=_exports.onConfig</script>";
			}
			else
				s += "<script src='" + scriptFile + "'></script>";
		}

		if(ChromeClient.s_isP5)
		{
			// The WebView fills the whole display, and the debug overlay is added when overlay is
			// set.
			Post_SetSize(mWebView, 1.0f, 1.0f, "");
			if(m_overlay) CreateDebug("");
			// An index.html in the base directory replaces the bundled p5 page. The @SKETCH@
			// marker is replaced with the script name.
			String html = Utils.FileExists("index.html", s_baseDir) ? m_chromeClient.m_if.ReadFile("index.html") : Utils.ExtractAsssetToString(getAssets(), "p5/p5.html");
			html = html.replace("@SKETCH@", sfile + ".js");
			mWebView.loadDataWithBaseURL("file://" + Utils.MapPaths(base, ""), html, "text/html", "UTF-8", null);
		}
		else if(ChromeClient.s_isNode)
		{
			try
			{
				String dirPath = m_context.getDir("node", Context.MODE_PRIVATE).getAbsolutePath();
				// Runtime scripts and Libs are extracted into the private node folder on a new
				// version or when node.js is missing. User files are extracted only on a new
				// version of a built app.
				if(ChromeClient.m_newVersion || !Utils.FileExists(dirPath + "/node.js", ""))
				{
					Utils.ExtractAssets(m_context.getAssets(), "", dirPath, true, true, "", "", ".js");
					Utils.ExtractAssets(m_context.getAssets(), "Libs", dirPath, true, true, "", "", "");
					Utils.DeleteFile(dirPath + "/DroidScript.js", "");
				}
				if(ChromeClient.s_isUserAPK && ChromeClient.m_newVersion)
				{
					Utils.ExtractAssets(m_context.getAssets(), "user", dirPath, true, false, "", "", "");
				}

				// Built apps run from the node folder, with the title swapped for _main_. IDE apps
				// use the folder mapped from s_baseDir.
				String mainPath = ChromeClient.s_isUserAPK ? dirPath + "/" + mainFile.replace(ChromeClient.m_appTitle, "_main_") : Utils.MapPaths(s_baseDir, "") + mainFile;

				PluginIF plg = (PluginIF) m_chromeClient.m_if.CreatePlugin("io.enjine.plugins.user.Node", "extend,nostart" + (ChromeClient.s_isNodeESM ? "esm" : ""));
				String baseDir = ChromeClient.s_isUserAPK ? dirPath : Utils.MapPaths(s_baseDir, "");
				// Start is sent with the main path, the base directory and an IDE flag, each given
				// as a type name followed by its value.
				plg.SendParams(new String[] {"Plg.Send", "Start", "string", mainPath, "string", baseDir, "boolean", ChromeClient.s_isIDE ? "true" : "false"}, null);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "Failed to create Node app", ex);
			}
		}
		else if(ChromeClient.s_isV8)
		{
			m_chromeClient.RunV8(s_baseDir, scriptFile, isNew, false, m_overlay);
		}
		else
		{
			// Page-based apps. Hybrid and Python pages are named with a leading ~, for example
			// ~Hello.html.
			if (s_isHtmlApp || s_isHybridApp || s_isServing || s_isPythonApp)
			{
				String sf = (s_isHybridApp || s_isPythonApp) ? "~" + sfile : sfile;
				//Show webview overlay for debug messages
				if(m_overlay) CreateDebug("");

				if(s_isServing)
				{
					String dirPath = m_context.getDir("serv", Context.MODE_PRIVATE).getAbsolutePath();
					if(ChromeClient.s_isUserAPK && ChromeClient.m_newVersion)
					{
						Utils.ExtractAssets(m_context.getAssets(), "user", dirPath, true, false, "", "", "");
					}

					try {
						// Serving apps load through a local web server on port 3033. Its root is
						// the app's sdcard folder, or for a built app the private serv folder,
						// which is refreshed on each new version.
						WebServIF server = new WebServIF(this, 3033, "ListDir");
						String root = !ChromeClient.s_isUserAPK ? ("/sdcard/" + m_appName + "/" + sf) : dirPath;
						server.SetFolder(root);
						server.Start();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
						
					mWebView.loadUrl("http://127.0.0.1:3033/" + sf + ".html");
				}
				else if(ChromeClient.m_dsVersion >= 3 || s_isPythonApp)
				{
					String html = m_chromeClient.m_if.ReadFile(sf + ".html");
					if(html.contains("file:///android_asset/"))
					{
						mWebView.loadUrl("file://" + Utils.MapPaths(s_baseDir, "") + sf + ".html");
					}
					else
					{
						mWebView.loadUrl("ds:/" + sf + ".html");
					}
				}
				else
					mWebView.loadUrl("file://" + Utils.MapPaths(s_baseDir, "") + sf + ".html");
			}
			else
			{
				// Default path: a generated page loads the runtime and app scripts and, on load,
				// runs OnCreate with the isNew, overlay and game flags. For example, the first
				// launch after an update gives OnCreate(true,false,false).
				String def = "<body onLoad=\"_Run('OnCreate(" + (isNew ? "true" : "false") + "," + (m_overlay ? "true" : "false") + "," + (App.game ? "true" : "false") + ")')\"></body>";
				String layout = "<html><head>" + s + "</head>" + def + "</html>";
				mWebView.loadDataWithBaseURL("file://" + Utils.MapPaths(base, ""), layout, "text/html", "UTF-8", null);
			}
		}

		if(ChromeClient.s_isRemix) 
		{
			// Remix builds run LayoutUpdateTask mode 1 every 300 ms after a one-second delay, on a
			// background scheduler thread.
			Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new LayoutUpdateTask(this, 1), 1000, 300, TimeUnit.MILLISECONDS);
		}

		// The launch intent goes through the same handler as later intents, so shared data and
		// alarms are treated alike.
		onNewIntent(getIntent());
	}

	/**
	 * Copies an APK from the assets or the file system into an installer session.
	 */
	public final void writeApkToSession(String assetName, PackageInstaller.Session session) throws IOException {
		// A size of -1 tells the session the length is unknown. Paths under /android_asset/ are
		// read from the assets after dropping that 15-character prefix, so /android_asset/app.apk
		// opens app.apk; anything else is read as a file. Both branches copy in 64 KiB chunks.
		long sizeBytes = -1;
		OutputStream out = session.openWrite("package", 0, sizeBytes);
		if(assetName.startsWith("/android_asset/"))
		{
			InputStream in = this.getAssets().open(assetName.substring(15));
			int c;
			byte[] buffer = new byte[65536];
			while ((c = in.read(buffer)) >= 0) {
				out.write(buffer, 0, c);
			}
			in.close();
			out.close();
			return;
		}

		InputStream in = new FileInputStream(new File(assetName));
		int c;
		byte[] buffer = new byte[65536];
		while ((c = in.read(buffer)) >= 0) {
			out.write(buffer, 0, c);
		}
		in.close();
		out.close();
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		// Check that input comes from a joystick device.
		if ((event.getSource()
				& InputDevice.SOURCE_CLASS_JOYSTICK)
				!= 0
				&& event.getAction() == MotionEvent.ACTION_MOVE) {
			// Motion from joystick-class sources updates the cached device state. Once any
			// arrives, m_joystickDetected also routes later key events through joystick handling.
			// The event is always passed on afterwards.
			InputDeviceState state = getInputDeviceState(event);
			if (state != null && state.onJoystickMotion(event)) {
				if(App.log) Log.d(TAG, "Joystick moved");
			}
			m_joystickDetected = true;
		}
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key names lose the KEYCODE_ prefix, so KEYCODE_VOLUME_UP becomes VOLUME_UP, for both the
		// script callback and the disabled-key check.
		int key = event.getKeyCode();
		String keyString = KeyEvent.keyCodeToString(key).replace("KEYCODE_", "");
		if(m_onKey != null)
		{
			int action = event.getAction();
			// Modifier names are joined with no separator, so Shift with Ctrl gives ShiftCtrl. The
			// callback fires before the disabled-key test, so disabled keys are still reported to
			// the script.
			String modifiers = "";
			if(event.isShiftPressed()) modifiers += "Shift";
			if(event.isCtrlPressed()) modifiers += "Ctrl";
			if(event.isAltPressed()) modifiers += "Alt";
			if(event.isFunctionPressed()) modifiers += "Func";
			if(event.isCapsLockOn()) modifiers += "Caps";
			if(event.isNumLockOn()) modifiers += "Num";
			if(event.isMetaPressed()) modifiers += "Meta";
			if(event.isSymPressed()) modifiers += "Sym";

			if(action == KeyEvent.ACTION_DOWN)
			{
				FireEvent(m_onKey + "( \\\"Down\\\",\\\"" + keyString + "\\\"," + key + ",\\\"" + modifiers + "\\\")", mWebView); 
			}
			else if(action == KeyEvent.ACTION_UP)
			{
				FireEvent(m_onKey + "( \\\"Up\\\",\\\"" + keyString + "\\\"," + key + ",\\\"" + modifiers + "\\\")", mWebView);
			}
		}
		// Disabled keys are consumed for both the down and the up event.
		if(disabledKeys.contains("," + keyString + ","))
		{
			return true;
		}
		// On TV devices, joystick handling runs even before any joystick motion has been seen.
		if(m_joystickDetected || ChromeClient.s_things)
		{
			InputDeviceState state = getInputDeviceState(event);
			if(state != null)
			{
				int action = event.getAction();
				if(action == KeyEvent.ACTION_DOWN)
				{
					// Check if a joystick button we care about was pressed and update class states.
					if (state.onKeyDown(event)) {
						if(App.log) Log.d(TAG, "Joystick Key down");
						if(!m_forwardJoyKeys) return true;
					}
				}
				else if (action == KeyEvent.ACTION_UP)
				{
					// Check if a joystick button we care about was released and update class states.
					if (state.onKeyUp(event)) {
						if(App.log) Log.d(TAG, "Joystick Key up");
						if(!m_forwardJoyKeys) return true;
					}
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Returns false without dispatching while s_blockTouch is set. An exception thrown during
		// dispatch is swallowed and reported as not handled.
		boolean bRet = false;
		try
		{
			if(s_blockTouch)
			{
				if(App.log) Log.d(TAG, "blocking touch event");
				bRet = false;
			}
			else
			{
				bRet = super.dispatchTouchEvent(ev);
			}
		}
		catch(Exception ex)
		{
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Recomputes the metrics, reapplies any density override, closes the menu, resizes the drawers
	 * and notifies the script and plugins. While the power key is blocked, it only reapplies
	 * screen-lock prevention. OnConfig fires 100 ms later once start is done; before that,
	 * m_startUpFireOnConfig records that it is owed.
	 */
	public void doConfigurationChanged(Configuration newConfig)
	{
		if(App.log) Log.d(TAG, "doConfigurationChanged()");

		if(powerKeyBlocked)
		{
			m_chromeClient.m_if.PreventScreenLock("full,unlock");
			return;
		}

		GetScreenDimensions(m_context);
		if(m_newDensity != 0)
		{
			if(App.log) Log.d(TAG, "resetting screen density");
			SetDensity(m_newDensity);
		}
		HideMenu();
		CamView.NotifyConfigChanged();
		if(m_drawerWidth > -1)
		{
			Post_SetSize(m_leftDrawer, m_drawerWidth, 1.0f, "");
			Post_SetSize(m_rightDrawer, m_drawerWidth, 1.0f, "");
		}
		if(m_fireOrientCB != null)
		{
			FireEvent(m_fireOrientCB + "()", 100, mWebView);
			m_fireOrientCB = null;
		}
		if(m_chromeClient.m_startDone) FireEvent("if(typeof OnConfig=='function') OnConfig()", 100, mWebView);
		else m_startUpFireOnConfig = true;
		sendActivityEvent('c', 0, 0, null, null);     
		m_configChanged = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if(App.log) Log.d(TAG, "onConfigurationChanged()");

		// Until permissions are settled, only the framework handles the change. With detect180 the
		// method returns before doConfigurationChanged, so no recompute or script event happens
		// here.
		if(!m_gotPerms) {super.onConfigurationChanged(newConfig); return;}
		if(newConfig != null) super.onConfigurationChanged(newConfig);
		if (m_appOptions.contains("detect180")) return;

		doConfigurationChanged(newConfig);
	}

	/**
	 * Reads the flag constant by reflection and returns -1 when the field does not exist.
	 */
	public int getHardwareAccelerationFlag()
	{
		int ret = -1;
		try
		{
			Field field = WindowManager.LayoutParams.class.getField("FLAG_HARDWARE_ACCELERATED");
			ret = field.getInt(null);
		}
		catch(Exception ex)
		{
			Log.v(TAG, "HW Accell: Old device", ex);
		}

		return ret;
	}  

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		if(App.log) Log.d(TAG, "Window focus changed: " + hasFocus);
		// While the power key is blocked, losing focus broadcasts a request to close system
		// dialogs such as the power menu.
		if(!hasFocus && powerKeyBlocked)
		{
			if(App.log) Log.d(TAG, "Closing dialogs");
			sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			if (App.log)
				Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

			// Routes each result by request code to the callback stored when the request was made.
			// Any exception is logged instead of propagating.
			Uri uri = null;
			switch (requestCode) {
				case 0:
				case APP_RESULT:
					break;

				case REQUEST_BT_LIST:
					if (resultCode == Activity.RESULT_OK) {
						String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
						String name = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_NAME);
						if (m_sOnBluetoothListClick != null) {
							// The device name is Uri-encoded here and decoded in script, so quotes
							// or spaces in it cannot break the call string.
							FireEvent(m_sOnBluetoothListClick + "(decodeURIComponent(\\\"" + Uri.encode(name)  + "\\\"),\\\"" + address + "\\\")", mWebView);
						}
					}
					break;

				case FILECHOOSER_REQUEST: {
					if (m_uploadMessage == null) break;
					// parseResult turns the chooser result into the Uri array the page expects, or
					// null when the user cancelled.
					m_uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
					m_uploadMessage = null;
					break;
				}
				case FILECHOOSER_USER:
					// A cancelled picker returns null data, and then nothing is fired.
					if (data != null) {
						uri = data.getData();
						String sUri = uri.toString();
						if (App.log) Log.d(TAG, "File Uri: " + sUri);
						// persist takes the granted read and write flags as persistable, so the
						// Uri stays usable after a restart.
						boolean persist = m_OnChooseOptions.contains("persist");
						if (persist) {
							// to keep accessing Uri
							final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							getContentResolver().takePersistableUriPermission(uri, takeFlags);
						}

						// nodownload hands the content Uri itself to the script without copying
						// the file.
						if (m_OnChooseOptions.contains("nodownload")) {
							if (m_OnChooseFile != null) {
								FireEvent(m_OnChooseFile + "(\\\"" + sUri + "\\\")", m_OnChooseWebView);
							}
							break;
						}

						if (m_pickit == null)
							m_pickit = new PickitHelper(this, this, this);
						PickitHelper helper = m_pickit;
						String textUri = String.valueOf(uri);
						// Uris from three known cloud document providers are handed to
						// PickitHelper, which calls PickiTonCompleteListener with a local path
						// when the copy finishes. All other Uris go straight to the script.
						boolean isOnedrive = textUri.toLowerCase().contains("com.microsoft.skydrive.content");
						boolean isDropbox = textUri.toLowerCase().contains("content://com.dropbox.");
						boolean isGoogle = textUri.toLowerCase().contains("com.google.android.apps");

						if (isOnedrive || isDropbox || isGoogle) {
							//Cloud document selected, download it first
							helper.getPath(uri, Build.VERSION.SDK_INT);
							break;
						}

						if (m_OnChooseFile != null) {
							FireEvent(m_OnChooseFile + "(\\\"" + sUri + "\\\")", m_OnChooseWebView);
						}
					}
					break;

				case REQUEST_LISTVIEW: {
					if (resultCode == Activity.RESULT_OK) {
						String clickStr = data.getExtras().getString("string_result");
						if (m_sOnListViewClick != null) {
							FireEvent(m_sOnListViewClick + "(\\\"" + clickStr + "\\\")", mWebView);
						}
					}
					break;
				}

				case PICK_ACCOUNT: {
					if (data != null && resultCode == RESULT_OK) {
						String account = data.getStringExtra("authAccount");
						if (m_OnChooseAccount != null) {
							FireEvent(m_OnChooseAccount + "(\\\"" + account + "\\\")", m_OnChooseWebView);
						}
					}
					break;
				}

				case KIOSK_RESULT: {
					// Replays the kiosk request stored by SetKioskMode once overlay permission is
					// granted. The package name is empty, which the locktask path turns into this
					// app.
					if (Settings.canDrawOverlays(this)) {
						SetKioskMode(kioskMode, kioskLock, kioskOptions, "");
					}
					break;
				}

				case PICK_CONTACT: {
					if (data != null) {
						uri = data.getData();
						String[] cursor_params = {
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								Contacts.PeopleColumns.DISPLAY_NAME
						};
						// Reads the phone number and display name from the first row of the picked
						// contact.
						Cursor query = getContentResolver().query(uri, cursor_params, null, null, null);
						query.moveToFirst();
						String name = query.getString(query.getColumnIndex(Contacts.PeopleColumns.DISPLAY_NAME));
						String phNo = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						if (m_OnChooseContact != null) {
							FireEvent(m_OnChooseContact + "(\\\"" + name + "\\\",\\\"" + phNo + "\\\")", m_OnChooseWebView);
						}
					}
					break;
				}

				// A cancelled tree pick calls the callback with the JavaScript value null. A
				// chosen tree passes its Uri string in plain quotes with unescape off, and its
				// access is kept as persistable.
				case STORAGE_ACCESS_REQUEST: {
					String treePath = null;
					if (data != null) {
						Uri rootUri = data.getData();
						treePath = rootUri.toString();
						if (App.log) Log.d(TAG, "Tree Uri: " + treePath);
						// to keep accessing Uri
						final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						getContentResolver().takePersistableUriPermission(rootUri, takeFlags);
					}

					if (m_OnGetPermission != null) {
						if (treePath == null) {
							FireEvent(m_OnGetPermission + "(" + treePath + ")", 0, m_OnChooseWebView, false, false);
						} else {
							FireEvent(m_OnGetPermission + "(\"" + treePath + "\")", 0, m_OnChooseWebView, false, false);
						}
					}

					break;
				}

				case INTENT_RESULT:
					if (m_sOnIntentResult != null) {
						// The extras text from Utils.ExtractIntent has its double quotes escaped
						// before being placed after the result code.
						String extras = Utils.ExtractIntent(data);
						extras = extras.replace("\"", "\\\"");
						FireEvent(m_sOnIntentResult + "(" + resultCode + "," + extras + ")", mWebView);
					}
					break;

				default:
					// Unknown codes go to the m_cordova contacts plugin when one exists, and to
					// all plugins as a q event.
					if (m_chromeClient.m_cordova != null && m_chromeClient.m_cordova.contactsPlugin != null)
						m_chromeClient.m_cordova.contactsPlugin.onActivityResult(requestCode, resultCode, data);
					sendActivityEvent('q', requestCode, resultCode, data, null);
					break;
			}
		}
		catch(Exception err)
		{
			Log.e(TAG, "Failed to handle activity result", err);
		}
	}

	public void SetBackColour(final int colour) 
	{
		m_mainView.setBackgroundColor(colour);
		m_backColourSet = true;
	}

	/**
	 * Returns the cached state for the event's device, creating and caching a new one on first
	 * sight. Returns null when the event has no device.
	 */
	public final InputDeviceState getInputDeviceState(InputEvent event) {
		int deviceId = event.getDeviceId();
		InputDeviceState state = mInputDeviceStates.get(deviceId);
		if (state == null) {
			final InputDevice device = event.getDevice();
			if (device == null) {
				return null;
			}
			state = new InputDeviceState(device);
			mInputDeviceStates.put(deviceId, state);
			if(App.log) Log.i(TAG, device.toString());
		}
		return state;
	}

	@Override
	public void onBackPressed() 
	{
		if (App.log) Log.d(TAG, "onBackPressed()");
		// If permissions were never settled, the process is killed outright.
		if(!m_gotPerms)
		{
			if(App.log) Log.d(TAG, "Killing process");
			System.runFinalization();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		// OnBack always fires first; the back key itself acts only when m_bEnableBackKey is true.
		FireEvent("if(typeof OnBack=='function') OnBack()", mWebView);

		if (m_bEnableBackKey)
		{
			// The host's main activity moves to the background instead of finishing;
			// sub-activities and built apps finish normally.
			if (!m_newActivity && !ChromeClient.s_isUserAPK) moveTaskToBack(true);
			else
			{
				super.onBackPressed();
				if(!s_isChrome)
				{
					if(App.log) Log.d(TAG, "Finalising...");
					System.runFinalization();
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		// Transparent windows, unless legacy is also set, are shrunk to zero width and height at
		// the origin.
		if(m_appOptions.contains("transparent") && !m_appOptions.contains("legacy"))
		{
			WindowManager.LayoutParams params = window.getAttributes();
			params.x = 0;
			params.y = 0;
			params.width = 0;
			params.height = 0;
			window.setAttributes(params);
		}
	}
 
	@Override
	public final void onResume() 
	{
		if(App.log) Log.d(TAG, "onResume()");
		super.onResume();
		// Before permissions are settled nothing more runs, because Start has not yet built the
		// views.
		if(!m_gotPerms) return;

		// The WebView is paused and resumed with the activity only for apps that set m_pause.
		if(mWebView != null && m_pause) mWebView.onResume();
		m_chromeClient.PauseResume(false);

		// The first resume after creation does not fire OnResume.
		if(!m_firstResume) FireEvent("if(typeof OnResume=='function') OnResume()", mWebView);
		m_firstResume = false;
		sendActivityEvent('r', 0, 0, null, null);

		// The orientation listener is created once and re-enabled on each resume when the sensor
		// can report orientation.
		if (mOrientationEventListener == null)
		{
			mOrientationEventListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL); 
		}

		if (mOrientationEventListener.canDetectOrientation()) 
		{
			mOrientationEventListener.enable(); 
		}
	}

	@Override
	public final void onPause() 
	{
		if(App.log) Log.d(TAG, "onPause()");
		super.onPause();
			
		if(m_appOptions.contains("transparent") && !m_appOptions.contains("legacy"))
		{
			// Transparent windows close with no transition animation.
			overridePendingTransition(0, 0);
		}
			
		if(!m_gotPerms) return;

		if(mWebView != null && m_pause) mWebView.onPause();
		m_chromeClient.PauseResume(true);

		// With the tasks key blocked, leaving the app brings its task straight back to the front.
		if(tasksKeyBlocked)
		{
			ActivityManager activityManager =  (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.moveTaskToFront(getTaskId(), 0);
		}

		if(!ChromeClient.s_isV8 && !ChromeClient.s_isNode)
		{
			// Flushes WebView cookies to storage on every pause.
			CookieSyncManager.getInstance().sync();
		}

		FireEvent("if(typeof OnPause=='function') OnPause()", mWebView);
		sendActivityEvent('p', 0, 0, null, null);     
	}
 		
	@Override
	public final void onRestart()
	{
		if(App.log) Log.d(TAG, "onRestart()");
		super.onRestart();
	}
 		
	@Override
	public final void onStart()
	{
		if(App.log) Log.d(TAG, "onStart()");			
		super.onStart();
		if(m_newActivity && m_gotPerms) m_chromeClient.m_if.PreventScreenLock("Full");
	}
 		
	@Override
	public final void onStop()
	{
		if(App.log) Log.d(TAG, "onStop()");			
		super.onStop();
	}
 		
	@Override
	public void onDestroy() 
	{
		if(App.log) Log.d(TAG, "onDestroy()");
		// Without settled permissions, only the framework teardown runs.
		if(!m_gotPerms) {super.onDestroy(); return;}

		// When the picker helper was created, its external Temp folder is deleted.
		if(m_pickit != null)
		{
			File tempDir = getExternalFilesDir("Temp");
			if (tempDir != null && PickitHelper.deleteDirectory(tempDir)) {
				Log.i("PickiT ", " deleteDirectory was called");
			}
		}
		if(!s_isChrome) m_chromeClient.ReleaseAllObjects();
		super.onDestroy();
		// Unless s_isChrome is set, objects are released and the whole process is killed after
		// super.onDestroy, so the next launch starts with fresh static state.
		if(!s_isChrome)
		{
			if(App.log) Log.d(TAG, "Killing process");
			System.runFinalization();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(!m_gotPerms) return super.onKeyDown(keyCode, event);

		// The menu key toggles the overlay: on key down it builds the menu when none is shown and
		// items exist, or hides it otherwise; on key up it fires OnMenu and animates the menu in.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			if(m_layMenu == null && m_menus.size() > 0) CreateMenu();
			else HideMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(!m_gotPerms) return super.onKeyUp(keyCode, event);

		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			FireEvent("if(typeof OnMenu=='function') OnMenu()", mWebView);
			sendActivityEvent('m', 0, 0, null, null);
			if(m_layMenu != null) m_layMenu.Animate("ScaleFromBottom", null, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onNewIntent(Intent intent)
	{
		if(App.log) Log.d(TAG, "*** Got intent ***");
		if(!m_gotPerms) return;

		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			m_appAlarm = extras.getString(NewActivity.EXTRA_APP_ALARM);
			m_appAlarmId = extras.getInt(NewActivity.EXTRA_APP_ALARM_ID);
			// An alarm intent fires its callback with its id after 250 ms. If the script has not
			// finished starting, the method returns here and the rest of the intent is not
			// processed.
			if(m_appAlarm != null)
			{
				if(!m_chromeClient.m_startDone) return;
				if(App.log) Log.d(TAG, "Alarm callback = " + m_appAlarm + " id=" + m_appAlarmId);
				FireEvent(m_appAlarm + "(" + m_appAlarmId + ")", 250, mWebView);
			}
			m_appNotifyID = extras.getString(NewActivity.EXTRA_APP_INTENT_ID);
		}

		// Shared data is reset for every intent. m_gotSharedData is then set for any intent, so
		// OnData fires below whenever the script is loaded, even with no shared content.
		m_sharedFiles.clear();
		m_sharedText.clear();
		m_sharedIntent = "";
		m_gotSharedData = false;
		String action = intent.getAction();
		String type = intent.getType();
		String dataString = intent.getDataString();
		m_sharedIntent = Utils.ExtractIntent(intent);
		m_gotSharedData = true;

		if(action != null && action.equals(Intent.ACTION_SEND))
		{
			if(type != null)
			{
				if(App.log) Log.d(TAG, "Launched by 'Share via' menu type=" + type);
				// SEND collects both the text and a single stream Uri when each is present.
				if(type.startsWith("text/"))
				{
					String text = intent.getStringExtra(Intent.EXTRA_TEXT);
					if(App.log) Log.d(TAG, "Shared text: " + text);
					if(text != null)
					{
						m_sharedText.add(text);
						m_gotSharedData = true;
					}
				}
				Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if(App.log) Log.d(TAG, "Shared file uri: " + fileUri);
				if(fileUri != null)
				{
					m_sharedFiles.add(fileUri);
					m_gotSharedData = true;
				}
			}
		}
		else if(action != null && action.equals(Intent.ACTION_VIEW))
		{
			if(App.log) Log.d(TAG, "Launched by file 'View' type=" + type);
			if(type != null && type.startsWith("text/"))
			{
				String text = intent.getStringExtra(Intent.EXTRA_TEXT);
				if(App.log) Log.d(TAG, "Shared text: " + text);
				if(text != null)
				{
					m_sharedText.add(text);
					m_gotSharedData = true;
				}
			}
			// Content Uris are copied into the private tmp folder under their display name,
			// reduced to its last path part, so a/b.txt is saved as tmp/b.txt. Empty, dot or
			// dot-dot names become download.spk.
			if(intent.getScheme() != null && intent.getScheme().equals("content"))
			{
				try
				{
					Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
					cursor.moveToFirst();
					int nameIndex = cursor.getColumnIndex("_display_name");
					String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
					if(App.log) Log.d(TAG, "Attachment name: " + name);
					if(name != null) name = new File(name).getName();
					if(name == null || name.length() == 0 || name.equals(".") || name.equals("..")) name = "download.spk";
					if(App.log) Log.d(TAG, "Downloading temp file...");
					String tempFile = m_context.getDir("tmp", Context.MODE_PRIVATE).getAbsolutePath() + "/" + name;
					InputStream stream = getContentResolver().openInputStream(intent.getData());
					Utils.WriteStream(stream, tempFile);
					stream.close();
					if(App.log) Log.d(TAG, "Shared file uri: " + tempFile);
					m_sharedFiles.add(Uri.parse(tempFile));
					m_gotSharedData = true;
				}
				catch(Exception e)
				{
					Log.e(TAG, "Failed to download shared file", e);
				}
			}
			// file: data strings are used directly; otherwise a stream extra is taken when
			// present.
			if(dataString != null && dataString.startsWith("file:"))
			{
				if(App.log) Log.d(TAG, "Shared file: " + dataString);
				m_sharedFiles.add(Uri.parse(dataString));
				m_gotSharedData = true;
			}
			else
			{
				Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if(App.log) Log.d(TAG, "Shared file uri: " + fileUri);
				if(fileUri != null)
				{
					m_sharedFiles.add(fileUri);
					m_gotSharedData = true;
				}
			}
		}
		else if(action != null && action.equals(Intent.ACTION_SEND_MULTIPLE))
		{
			if(App.log) Log.d(TAG, "Launched by 'Share via' menu (multiple)");
			// SEND_MULTIPLE replaces the whole file list with the stream extras.
			m_sharedFiles = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		}
		else if(action != null && action.equals("IOIOScript.SESSION_API_PACKAGE_INSTALLED"))
		{
			if(App.log) Log.d(TAG, "Got PACKAGE_INSTALLED_ACTION");
			// -1 leads to starting the installer's confirmation intent. Codes 0 to 7 are mapped to
			// result words for installCallback, and any other code gives an empty word.
			int status = extras.getInt("android.content.pm.extra.STATUS");
			extras.getString("android.content.pm.extra.STATUS_MESSAGE");
			String packageName = extras.getString("android.content.pm.extra.PACKAGE_NAME");
			if(status == -1)
			{
				//User confirmation is needed to continue the install
				Intent confirm = (Intent) extras.get(Intent.EXTRA_INTENT);
				String target = confirm == null ? null : (confirm.getComponent() != null ? confirm.getComponent().getPackageName() : confirm.getPackage());
				// The confirmation intent is started only when it targets another package, and its
				// selector and all Uri grant flags are cleared first.
				if(target != null && !target.equals(getPackageName()))
				{
					confirm.setSelector(null);
					confirm.setFlags(confirm.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
					startActivity(confirm);
				}
			}
			else
			{
				String result;
				switch(status)
				{
					case 0: result = "SUCCESS"; break;
					case 1: result = "FAILURE"; break;
					case 2: result = "BLOCKED"; break;
					case 3: result = "ABORTED"; break;
					case 4: result = "INVALID"; break;
					case 5: result = "CONFLICT"; break;
					case 6: result = "STORAGE"; break;
					case 7: result = "INCOMPATIBLE"; break;
					default: result = ""; break;
				}
				if(App.log) Log.d(TAG, "Install packageName: " + packageName);
				if(App.log) Log.d(TAG, "Install status: " + result);
				if(installCallback != null) FireEvent(installCallback + "(\\\"" + packageName + "\\\",\\\"" + result + "\\\")");
			}
		}

		if(App.log) Log.d(TAG, "forwarded m_appIntent = " + m_appIntent);
		// A forwarded m_appIntent replaces the intent text extracted above.
		if(m_appIntent != null && !m_appIntent.equals("")) m_sharedIntent = m_appIntent;
		if(m_gotSharedData && m_chromeClient.m_scriptLoaded) FireEvent("if(typeof OnData=='function') OnData(false)", 250, mWebView);
		sendActivityEvent('i', 0, 0, intent, null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Because && binds tighter than ||, storage permissions on API 33 and later, and any
		// granted permission, are skipped. The first other refusal either exits, shows an exit
		// alert, or with continue stops checking. In that last case, and when nothing was refused,
		// Start runs.
		if(requestCode == DS_REQUEST_PERMS)
		{
			for(int i = 0; i < grantResults.length; i++)
			{
				Log.v(TAG, "DS Permission: " + permissions[i] + " was " + grantResults[i]);
				//Storage permissions are not granted on newer devices
				if(Build.VERSION.SDK_INT >= 33 && permissions[i].contains("_EXTERNAL_STORAGE") || grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;

				if(m_noPermsAction.contains("exit"))
				{
					if(App.log) Log.d(TAG, "Killing process");
					finish();
					System.runFinalization();
					android.os.Process.killProcess(android.os.Process.myPid());
					return;
				}
				if(!m_noPermsAction.contains("continue"))
				{
					Post_Alert("Missing Permissions!", "Error", "exit");
					return;
				}
				break;
			}
			m_gotPerms = true;
			Start();
			return;
		}

		// Denied permissions are reported as a comma list of script names with no repeats, so two
		// denials mapping to the same name appear once. The list is empty when everything was
		// granted.
		if(requestCode == REQUEST_PERMS)
		{
			String denied = "";
			for(int i = 0; i < grantResults.length; i++)
			{
				Log.v(TAG, "DS Permission: " + permissions[i] + " was " + grantResults[i]);
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					String perm = m_chromeClient.m_if.TO_DS_PERM(permissions[i]);
					if(!denied.contains(perm)) denied = denied + (denied.length() > 0 ? "," : "") + perm;
				}
			}
			if(m_OnGetPermission != null) FireEvent(m_OnGetPermission + "(\\\"" + denied + "\\\")", m_OnChooseWebView);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Returning false keeps the system options menu from showing; menus come from CreateMenu
		// instead.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		String cmd = "if(typeof OnMenu=='function') OnMenu(\\\"" + item.getTitle() + "\\\")";
		FireEvent(cmd, mWebView);
		sendActivityEvent('m', 0, 0, null, item.getTitle().toString());
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuinfo)
	{
		super.onCreateContextMenu(menu, v, menuinfo);
		// Only WebViewIF views get script menus. Links and images get the link items, and images
		// also get the image items, so a linked image shows both lists. Titles come from
		// comma-split strings and share one click listener.
		if (v instanceof WebViewIF) {
			WebViewIF webView = (WebViewIF) v;
			WebView.HitTestResult result = webView.getHitTestResult();

			if (result != null) {
				int type = result.getType();
				ContextMenuClickListener clickListener = new ContextMenuClickListener(result, type, webView);

				if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE
						|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
						|| type == WebView.HitTestResult.IMAGE_TYPE) {

					// Menu options for links.
					if (m_webViewContextMenusLinks != null && !m_webViewContextMenusLinks.isEmpty()) {
						String strings[] = m_webViewContextMenusLinks.split(",");
						for (int i = 0; i < strings.length; ++i)
							menu.add(strings[i]).setOnMenuItemClickListener(clickListener);
					}
				}

				if (type == WebView.HitTestResult.IMAGE_TYPE
						|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					// Menu options for images.
					if (m_webViewContextMenusImages != null && !m_webViewContextMenusImages.isEmpty()) {
						String strings[] = m_webViewContextMenusImages.split(",");
						for (int i = 0; i < strings.length; ++i)
							menu.add(strings[i]).setOnMenuItemClickListener(clickListener);
					}
				}
			}
		}
	}

	@Override
	public final Dialog onCreateDialog(int id) 
	{
		// STORAGE_ACCESS_REQUEST doubles as the id of a cancellable searching dialog. Id 0 is the
		// unlicensed dialog, whose buttons use AppExitOrRateListener modes 1 and 0.
		if (id == STORAGE_ACCESS_REQUEST)
		{
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("searching...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			return dialog;
		}

		if (id == 0) 
		{
			return new AlertDialog.Builder(this)
					.setTitle(StringResourceIds.unlicensed_dialog_title)
					.setMessage(StringResourceIds.unlicensed_dialog_body)
					.setCancelable(false)
					.setPositiveButton(StringResourceIds.buy_button,
							new AppExitOrRateListener(this, 1))
					.setNegativeButton(StringResourceIds.quit_button,
							new AppExitOrRateListener(this, 0))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Does nothing until Start has created m_chromeClient.
	 */
	public void BroadcastMsg(String event, String msg, boolean acrossIdes)
	{
		if(m_chromeClient != null) m_chromeClient.BroadcastMsg(event, msg, acrossIdes);
	}
		
	/**
	 * Always targets the main WebView; lPostOnMain becomes a 1 ms delay.
	 */
	public void FireIdeEvent(String fn, boolean lPostOnMain)
	{
		FireEvent(fn, lPostOnMain, mWebView);
	}

	/**
	 * Quotes are escaped only for the WebView path. The V8 and Node paths receive fn unchanged and
	 * are chosen only when there is no WebView.
	 */
	public void FireSafeEvent(String fn)
	{
		String sHtml = fn.replace("\"", "\\\"");
		if(m_chromeClient.m_v8 != null && mWebView == null)
		{
			m_chromeClient.PostV8Event(fn, 0, true);
		}
		else if(ChromeClient.s_isNode && mWebView == null)
		{
			m_chromeClient.PostNodeEvent(fn, 0, true);
		}
		else 
		{
			mWebView.post(new EventRunnable(12, this, sHtml));
		}
	}

	/**
	 * Builds _Call('name',fn,[params]) for the object's own WebView, or the current one when the
	 * name is unknown, with unescape off. For example, btn1, OnTouch and 1,2 give
	 * _Call('btn1',OnTouch,[1,2]). fnName is not quoted, so it must be a script expression.
	 */
	public void FireControlEvent(String objectName, String fnName, String jsonParams, final int delay)
	{
		ObjInf oi = ChromeClient.m_ObjMap.get(objectName);
		String js = "_Call('" + objectName + "'," + fnName + ",[" + jsonParams + "])";
		FireEvent(js, delay, oi != null ? oi.webView : m_chromeClient.m_curWebView, false, false);
	}

	/**
	 * Resolves to the objectName, fnName, jsonParams overload, so the three strings are used as
	 * object name, function and parameters.
	 */
	public void FireEvent(final String fn, final String param1, final String param2)
	{
		FireEvent(fn, param1, param2, 0);
	}

	/**
	 * Builds the same call string as FireControlEvent, but unescape stays on through the delay
	 * overload.
	 */
	public void FireEvent(String objectName, String fnName, String jsonParams, int delay)
	{
		ObjInf oi = ChromeClient.m_ObjMap.get(objectName);
		String js = "_Call('" + objectName + "'," + fnName + ",[" + jsonParams + "])";
		FireEvent(js, delay, oi != null ? oi.webView : m_chromeClient.m_curWebView);
	}

	public void FireEvent(String fn, WebView webView)
	{
		FireEvent(fn, 0, webView);
	}

	/**
	 * lPostOnMain becomes a 1 ms delay, so the event is posted to the handler rather than queued
	 * directly.
	 */
	public void FireEvent(String fn, boolean lPostOnMain, WebView webView)
	{
		FireEvent(fn, lPostOnMain ? 1 : 0, webView);
	}

	public void FireEvent(String fn)
	{
		FireEvent(fn, 0, m_chromeClient.m_curWebView);
	}

	public void FireEvent(String fn, boolean lPostOnMain)
	{
		FireEvent(fn, lPostOnMain ? 1 : 0, m_chromeClient.m_curWebView);
	}

	public void FireEvent(String fn, boolean lPostOnMain, String webViewId)
	{
		// The id must exist in the shared object map. noDivert and unescape are both true.
		FireEvent(fn, lPostOnMain ? 1 : 0, (WebViewIF) ChromeClient.m_ObjMap.get(webViewId).obj, true, true);
	}

	public void FireEvent(String fn, int delay)
	{
		FireEvent(fn, delay, m_chromeClient.m_curWebView);
	}

	public void FireEvent(String fn, int delay, WebView webView)
	{
		FireEvent(fn, delay, webView, false, true);
	}

	/**
	 * Every overload ends here. When callbacks are diverted and noDivert is false, the target is
	 * the main WebView. A non-zero delay wraps the call in a DelayedEventTask, posted at once if
	 * negative or after that many ms if positive. With zero delay the event is dropped until the
	 * script has loaded. After that, with no target, the event goes to Node, clearing the one-shot
	 * s_srcIsNode, or to V8; otherwise the script, unescaped if asked, is queued with its target.
	 */
	public void FireEvent(String fn, int delay, WebView webView, boolean noDivert, boolean unescape)
	{
		try
		{
			WebView target = (m_divertCallbacks && !noDivert) ? mWebView : webView;

			//Delayed events are run later (negative delay = post immediately)
			if(delay != 0)
			{
				DelayedEventTask task = new DelayedEventTask(this, target, fn, unescape, 0);
				if(delay < 0) m_Handler.post(task);
				else m_Handler.postDelayed(task, delay);
				return;
			}

			if(m_chromeClient.m_scriptLoaded)
			{
				if((ChromeClient.s_isNode || PluginIF.s_srcIsNode || ChromeClient.s_srcIsNode) && target == null)
				{
					m_chromeClient.PostNodeEvent(fn, 0, unescape);
					ChromeClient.s_srcIsNode = false;
					return;
				}
				if(m_chromeClient.m_v8 != null && target == null)
				{
					m_chromeClient.PostV8Event(fn, 0, unescape);
					return;
				}
				String js = unescape ? V8EventTask.unescape(fn) : fn;
				ChromeClient.s_eventQueue.add(new EventInf(js, target));
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "FireEvent failed!", e);
		}
	}

	@Override
	public void OnControlEvent(String objectName, String fnName, String jsonParams, int delay)
	{
		FireControlEvent(objectName, fnName, jsonParams, delay);
	}

	@Override
	public void OnEvent(String fn, int delay, WebView webView, boolean unescape)
	{
		FireEvent(fn, delay, webView, false, unescape);
	}

	@Override
	public void OnEvent(String fn, String param1, String param2)
	{
		FireEvent(fn, param1, param2, 0);
	}

	@Override
	public void OnEvent(String fn, String param1, String param2, int delay)
	{
		FireEvent(fn, param1, param2, delay);
	}

	/**
	 * These IEvent forms always target the main WebView, unlike FireEvent(fn), which uses the
	 * current one.
	 */
	@Override
	public void OnEvent(String fn)
	{
		FireEvent(fn, mWebView);
	}

	@Override
	public void OnEvent(String fn, boolean lPostOnMain)
	{
		FireEvent(fn, lPostOnMain ? 1 : 0, mWebView);
	}

	@Override
	public void OnEvent(String fn, boolean lPostOnMain, String id)
	{
		FireEvent(fn, lPostOnMain, id);
	}
		
	/**
	 * Handles a click in the overlay menu: calls the script's OnMenu with the item, closes the
	 * menu and tells plugins.
	 */
	public void OnMenu(final String menu)
	{
		FireEvent("if(typeof OnMenu=='function') OnMenu(\\\"" + menu + "\\\")", mWebView);
		HideMenu();
		sendActivityEvent('m', 0, 0, null, menu);
	}

	public void ShowMenu()
	{
		if(m_layMenu != null) return;
		if(m_menus.size() > 0)
		{
			CreateMenu();
			m_Handler.post(new LayoutUpdateTask(this, 2));
		}
	}

	/**
	 * Starts the ScaleToBottom animation and detaches the menu at once without releasing map
	 * entries. m_layMenu is cleared so the next show builds a fresh menu.
	 */
	public void HideMenu() 
	{
		if(m_layMenu != null)
		{
			m_layMenu.Animate("ScaleToBottom", null, 0);
			Post_RemoveFromView(m_mainView, m_layMenu, false);
			m_layMenu = null;
		}
	}

	/**
	 * Builds a hidden full-screen layout with a list pinned near the bottom-left. Height is 0.06
	 * of the display per item in portrait or 0.12 in landscape, reduced by 0.8 on tablets, and the
	 * top margin is 1 minus that height. For example, 4 items on a portrait phone give height
	 * 0.24, top 0.76, width 0.4 and left 0.1.
	 */
	public void CreateMenu()
	{
		try 
		{
			m_layMenu = (LinearLayoutIF) m_chromeClient.m_if.CreateLayout("linear", "fillxy,left,menu"); 
			Post_SetVisibility(m_layMenu, "Hide");

			//Get orientation info
			boolean isPortrait = "Portrait".equals(m_chromeClient.m_if.GetOrientation());
			m_menuLeft = 0.1f;
			m_menuHeight = m_menus.size() * (isPortrait ? 0.06f : 0.12f);

			if(m_isTablet) m_menuHeight *= 0.8f;
			
			m_menuWidth = m_isTablet ? 0.3f : 0.4f;
			m_layMenuLst = (ListIF) m_chromeClient.m_if.CreateList(m_menuList, m_menuWidth, m_menuHeight, "FillXY", ",");
			
			Post_SetMargins(m_layMenuLst, m_menuLeft, 1.0f - m_menuHeight, 0.0f, 0.0f, "");
			
			Post_SetBackgroundColor(m_layMenuLst, 0xff222222);
			m_layMenuLst.SetTextSize1(18.0f, "");
			m_layMenuLst.SetOnClickEx(true); 
			m_layMenu.AddChild(m_layMenuLst);

			m_chromeClient.m_if.AddLayout(m_layMenu);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Failed to create menu overlay", e);
		}
	}    

	/**
	 * Creates the debug log overlay only once. dialog gives an opaque black layer; otherwise the
	 * layer is black at alpha 0xaa with the touchthrough option. Padding and text options follow
	 * the same choice.
	 */
	public void CreateDebug(String options)
	{
		try {
			if (m_layDbgLay != null) return;

			options = options.toLowerCase(Locale.ROOT);
			String ops = options.contains("dialog") ? "fillxy" : "fillxy,touchthrough";
			m_layDbgLay = (LinearLayoutIF) m_chromeClient.m_if.CreateLayout("linear", ops);
			m_layDbgLay.SetPadding(0.04f, 0.02f, 0.02f, 0.04f);
			int color = options.contains("dialog") ? 0xff000000 : 0xaa000000;
			Post_SetBackgroundColor(m_layDbgLay, color);

			String fopts = "Log," + (ChromeClient.s_isIO ? "MonoSpace" : "") + "," + ops;

			m_layDbgTxt = (TextViewIF) m_chromeClient.m_if.CreateText("", -1.0f, -1.0f, fopts);
			m_layDbgLay.AddChild(m_layDbgTxt);
			m_chromeClient.m_if.AddLayout(m_layDbgLay);
		} catch (Exception e) {
			Log.e(TAG, "Failed to create debug window", e);
		}
	}

	/**
	 * For example, "BACK, VOLUME_UP" becomes ",BACK,VOLUME_UP,". Spaces are removed after wrapping
	 * so the names match the dispatchKeyEvent lookup. An empty string gives ",,", which matches no
	 * key.
	 */
	public void DisableKeys(String keys)
	{
		keys = "," + keys + ",";
		keys = keys.replace(" ", "");
		disabledKeys = keys;
	}

	/**
	 * The text is split on form feeds, keeping empty lines, and shown in the log only in
	 * sub-activities.
	 */
	@Override
	public void OnDebug(String text)
	{
		if(App.log) Log.d(TAG, text);
		if(m_newActivity) m_chromeClient.m_if.Debug(text.split("\f", -1), false);
	}

	@Override
	public void OnError(String text)
	{
		if(App.log) Log.d(TAG, text);
		if(m_newActivity) m_chromeClient.m_if.Debug(text.split("\f", -1), true);
	}

	/**
	 * Called once the picker helper has copied a cloud file locally. Hides the progress shown at
	 * start and sends the local path to m_OnChooseFile.
	 */
	@Override
	public void PickiTonCompleteListener(String path, boolean driveFile, boolean unknownProvider, boolean successful, String reason)
	{
		if(App.log) Log.i(TAG, "Download complete: " + path);
		if(m_OnChooseOptions.contains("progress")) m_chromeClient.HideProgress();
		if(m_OnChooseFile != null) FireEvent(m_OnChooseFile + "(\\\"" + path + "\\\")", m_OnChooseWebView);
	}

	public void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean successful, String reason)
	{
		for(int i = 0; i < paths.size(); i++)
		{
			if(App.log) Log.i(TAG, "Complete: " + paths.get(i));
		}
	}

	@Override
	public void PickiTonProgressUpdate(int progress)
	{
		String percent = progress + "%";
		if(App.log) Log.i(TAG, "Progress = " + percent);
	}

	@Override
	public void PickiTonStartListener()
	{
		if(App.log) Log.i(TAG, "Starting download");
		if(m_OnChooseOptions.contains("progress")) m_chromeClient.ShowProgress("");
	}

	@Override
	public void PickiTonUriReturned()
	{
		if(App.log) Log.i(TAG, "Waiting to receive file...");
	}

	/**
	 * Needs m_mainView, which Start creates.
	 */
	public IBinder GetApplicationWindowToken()
	{
		return m_mainView.getApplicationWindowToken();
	}

	public BitmapDrawable GetBitmapDrawableFromFile(final String szImageFile) throws Exception
	{
		return Utils.GetBitmapDrawableFromFile(m_context, szImageFile, s_baseDir);
	}

	/**
	 * Resource names are resolved in com.lanrino.androidscriptfree unless the running package name
	 * already contains it. For example, drawable/icon becomes pkg:drawable/icon. The result is 0
	 * when the resource is not found.
	 */
	public int GetResId(String name)
	{
		String pkg = getPackageName();
		String resPkg = pkg.indexOf("com.lanrino.androidscriptfree") == -1 ? "com.lanrino.androidscriptfree" : pkg;
		return getResources().getIdentifier(resPkg + ":" + name, null, null);
	}

	/**
	 * Converts the display rotation into an orientation code and an angle. For 90 and 270
	 * rotations, the real size is first swapped back to the natural orientation. Devices whose
	 * natural shape is wider than tall get codes shifted by a quarter turn. For example, a phone
	 * that is naturally portrait gives LANDSCAPE_INVERTED and 90 at rotation 1.
	 */
	public int GetRotation()
	{
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getRealSize(size);
		int width = size.x;
		int height = size.y;

		//Swap to the sizes of the device's natural orientation
		if(rotation != 0 && rotation != 2)
		{
			int tmp = height;
			height = width;
			width = tmp;
		}

		if(width >= height)
		{
			if(rotation == 0) { mOrientation = ORIENTATION_LANDSCAPE_NORMAL; return 270; }
			if(rotation == 3) { mOrientation = ORIENTATION_PORTRAIT_INVERTED; return 180; }
			if(rotation == 2) { mOrientation = ORIENTATION_LANDSCAPE_INVERTED; return 90; }
			if(rotation == 1) { mOrientation = ORIENTATION_PORTRAIT_NORMAL; return 0; }
		}
		else
		{
			if(rotation == 0) { mOrientation = ORIENTATION_PORTRAIT_NORMAL; return 0; }
			if(rotation == 3) { mOrientation = ORIENTATION_LANDSCAPE_NORMAL; return 270; }
			if(rotation == 2) { mOrientation = ORIENTATION_PORTRAIT_INVERTED; return 180; }
			if(rotation == 1) { mOrientation = ORIENTATION_LANDSCAPE_INVERTED; return 90; }
		}
		// Reached only for rotation values outside 0 to 3.
		return rotation;
	}

	public void Post_AdjustColor(final View view, final int hue, final int saturation, final int brightness, final int contrast)
	{
		// Applies a colour matrix from ColorFilterGen to the background drawable, which must
		// already exist.
		ColorMatrix cm = ColorFilterGen.adjust(brightness, contrast, saturation, hue);
		view.getBackground().setColorFilter(new ColorMatrixColorFilter(cm));
	}

	public void Post_Alert(String text, String title)
	{
		Post_Alert(text, title, "", 0);
	}

	public void Post_Alert(String text, String title, String options)
	{
		Post_Alert(text, title, options, 0);
	}

	/**
	 * The exit option destroys the main WebView at once, before the dialog appears. DialogShower
	 * runs on the handler, so this method may be called from any thread.
	 */
	public void Post_Alert(final String text, final String title, final String options, final int type)
	{
		String ops = options.toLowerCase(Locale.ROOT);
		if(ops.contains("exit") && mWebView != null) mWebView.destroy();
		m_Handler.post(new DialogShower(this, title, text, ops, type));
	}

	public void Post_Error(String script, int line, String text, boolean isModule)
	{
		if(App.log) Log.d(TAG, "Post_Error");
		m_Handler.post(new ErrorRunnable(this, script, text, line, isModule));
	}

	/**
	 * Returns pixels for px. Otherwise it reverses the scaling: for example, 25.8 px at density
	 * 1.5 gives 17.2, and 17.2 / 0.86 gives 20 on a high-density phone.
	 */
	public float Post_GetTextSize(final TextView txt, String units)
	{
		if(units.indexOf("px") > -1) return txt.getTextSize();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return UnScaleTextSize(txt.getTextSize() / metrics.density);
	}

	public void Post_Invalidate(final View view)
	{
		view.invalidate();
	}

	/**
	 * The radius is a fraction of display width, so 0.5 on a 1080-wide display gives 540 px.
	 * Centre values go directly to setGradientCenter, and the default direction is TL_BR.
	 */
	public void Post_SetBackGradientRadial(View view, float centerX, float centerY, float radius, String color1, String color2, String color3, String options)
	{
		String ops = options.toLowerCase(Locale.ROOT);
		GradientDrawable.Orientation orient = GradientDrawable.Orientation.TL_BR;
		if(ops.indexOf("bottom-top") > -1) orient = GradientDrawable.Orientation.BOTTOM_TOP;
		else if(ops.indexOf("bl-tr") > -1) orient = GradientDrawable.Orientation.BL_TR;
		else if(ops.indexOf("br-tl") > -1) orient = GradientDrawable.Orientation.BR_TL;
		else if(ops.indexOf("left-right") > -1) orient = GradientDrawable.Orientation.LEFT_RIGHT;
		else if(ops.indexOf("right-left") > -1) orient = GradientDrawable.Orientation.RIGHT_LEFT;
		else if(ops.indexOf("tl-br") > -1) orient = GradientDrawable.Orientation.TL_BR;
		else if(ops.indexOf("top-bottom") > -1) orient = GradientDrawable.Orientation.TOP_BOTTOM;
		else if(ops.indexOf("tr-bl") > -1) orient = GradientDrawable.Orientation.TR_BL;

		GradientDrawable gd = new GradientDrawable(orient, new int[] { Color.parseColor(color1), Color.parseColor(color2) });
		gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gd.setGradientRadius((int)(radius * m_displayWidth));
		gd.setGradientCenter(centerX, centerY);
		gd.setDither(true);
		view.setBackgroundDrawable(gd);
	}

	/**
	 * repeat tiles a bitmap in both directions and is tested first. A path starting with /res in
	 * any case names a resource, so /res/drawable/bg becomes drawable/bg for GetResId. Any other
	 * path is loaded as a bitmap relative to s_baseDir.
	 */
	public void Post_SetBackground(final View view, String path, String options) throws Exception
	{
		if(options.toLowerCase(Locale.ROOT).indexOf("repeat") > -1)
		{
			final BitmapDrawable bg = GetBitmapDrawableFromFile(path);
			Shader.TileMode tm = Shader.TileMode.REPEAT;
			bg.setTileModeXY(tm, tm);
			view.setBackgroundDrawable(bg);
		}
		else if(path.toLowerCase().startsWith("/res")) 
		{
			view.setBackgroundResource(GetResId(path.substring(5)));
		}
		else view.setBackgroundDrawable(GetBitmapDrawableFromFile(path));
	}

	public void Post_SetBackgroundAlpha(View view, float alpha)
	{
		// Maps 0 to 1 onto 0 to 255, so 0.5 gives 127. The view needs a background drawable.
		view.getBackground().setAlpha((int)(alpha * 255.0f));
	}

	public void Post_SetMargins(final View view, float left, float top, float right, float bottom)
	{
		Post_SetMargins(view, left, top, right, bottom, null);
	}

	//areas: Left, Right, Top, Bottom
	public void Post_SetMargins(final View view, float left, float top, float right, float bottom, String units)
	{
		// Only LinearLayout params are changed; views under other parents keep their margins. With
		// units, each side goes through Utils.ToPixels. Without, sides are display fractions, so a
		// left of 0.1 on a 1080-wide display gives 108 px.
		ViewGroup.LayoutParams layout = view.getLayoutParams();
	    	 
		if(layout.getClass() == LinearLayout.LayoutParams.class)
		{
			if(units != null && units.length() > 0)
			{
				((LinearLayout.LayoutParams)layout).setMargins((int) Utils.ToPixels(m_context, left, units), (int) Utils.ToPixels(m_context, top, units),
						(int) Utils.ToPixels(m_context, right, units), (int) Utils.ToPixels(m_context, bottom, units));
			}
			else
			{
				((LinearLayout.LayoutParams)layout).setMargins((int)(left * m_displayWidth), (int)(top * m_displayHeight), (int)(right * m_displayWidth), (int)(bottom * m_displayHeight));
			}
			view.setLayoutParams(layout);
		}
	}

	public void Post_SetPadding(final View view, float left, float top, float right, float bottom)
	{
		Post_SetPadding(view, left, top, right, bottom, null);
	}

	/**
	 * With units, each side is converted by Utils.ToPixels. Otherwise the sides are fractions of
	 * the display, so 0.04 on a 1080-wide display gives 43 px.
	 */
	public void Post_SetPadding(final View view, float left, float top, float right, float bottom, String units)
	{
		if(units != null && units.length() > 0)
		{
			view.setPadding((int) Utils.ToPixels(m_context, left, units), (int) Utils.ToPixels(m_context, top, units),
					(int) Utils.ToPixels(m_context, right, units), (int) Utils.ToPixels(m_context, bottom, units));
			return;
		}
		view.setPadding((int)(left * m_displayWidth), (int)(top * m_displayHeight), (int)(right * m_displayWidth), (int)(bottom * m_displayHeight));
	}

	/**
	 * Needs an absolute-layout parent, or none, and throws otherwise. With both sizes given,
	 * position and size are set together in px or as display fractions; 0.1 and 0.2 on 1080 by
	 * 1920 place the view at 108, 384. A negative width or height keeps the current size and only
	 * moves the view.
	 */
	public void Post_SetPosition(View view, float left, float top, float width, float height, String options) throws Exception
	{
		ViewParent parent = view.getParent();
		if(parent != null && !(parent instanceof AbsoluteLayoutIF)) throw new Exception("SetPosition only works in Absolute layouts!");

		String ops = options.toLowerCase(Locale.ROOT);
		if(!(width < 0) && !(height < 0))
		{
			if(ops.contains("px")) view.setLayoutParams(new AbsoluteLayout.LayoutParams((int) width, (int) height, (int) left, (int) top));
			else view.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(width * m_displayWidth), (int)(height * m_displayHeight), (int)(left * m_displayWidth), (int)(top * m_displayHeight)));
			return;
		}

		//Keep the current size
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(ops.contains("px")) view.setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, params.height, (int) left, (int) top));
		else view.setLayoutParams(new AbsoluteLayout.LayoutParams(params.width, params.height, (int)(left * m_displayWidth), (int)(top * m_displayHeight)));
	}

	/**
	 * fill or wrap words first rewrite the params; then a value of -1 or less leaves that side as
	 * it is. A unit in the options converts through Utils.ToPixels; otherwise display fractions
	 * apply, so 0.5 by 0.25 on 1080 by 1920 gives 540 by 480. The returned Point reports the
	 * resulting params.
	 */
	public Point Post_SetSize(final View view, final float width, final float height, String options)
	{
		String ops = options.toLowerCase(Locale.ROOT);
		if(ops.contains("fill") || ops.contains("wrap")) Post_SetLayoutParams(view, ops);

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null)
		{
			if(view instanceof FrameLayout) params = new FrameLayout.LayoutParams(-2, -2);
			else if(view instanceof AbsoluteLayout) params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 0);
			else params = new LinearLayout.LayoutParams(-2, -2);
		}

		if(Utils.ContainsSizingUnit(ops))
		{
			if(width > -1) params.width = (int) Utils.ToPixels(m_context, width, ops);
			if(height > -1) params.height = (int) Utils.ToPixels(m_context, height, ops);
		}
		else
		{
			if(width > -1) params.width = (int)(width * m_displayWidth);
			if(height > -1) params.height = (int)(height * m_displayHeight);
		}
		view.setLayoutParams(params);
		return new Point(params.width, params.height);
	}

	/**
	 * The first unit word found picks the unit. pl and ps size against the display's long or short
	 * side through ScaledFontSize. With no unit, the size is scaled by ScaleTextSize and set in
	 * sp.
	 */
	public void Post_SetTextSize(final TextView txt, float size, String units)
	{
		String ops = units.toLowerCase(Locale.ROOT);
		if(ops.contains("px")) txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		else if(ops.contains("sp")) txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		else if(ops.contains("dip")) txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		else if(ops.contains("dp")) txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		else if(ops.contains("mm")) txt.setTextSize(TypedValue.COMPLEX_UNIT_MM, size);
		else if(ops.contains("pt")) txt.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
		else if(ops.contains("pl")) txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledFontSize(size, "l"));
		else if(ops.contains("ps")) txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledFontSize(size, "s"));
		else txt.setTextSize(ScaleTextSize(size));
	}

	public void SetBackground(final String szImageFile, String options) throws Exception
	{
		Post_SetBackground(m_mainView, szImageFile, options);
	}	
		
	/**
	 * Skips only when both sizes are negative. Image views are sized by their own SetSize.
	 */
	public void Resize(final View view, final float width, final float height, String options)
	{
		if(width < 0 && height < 0) return;
		
		if(view instanceof ImageViewIF)
		{
			((ImageViewIF)view).SetSize(width, height, options);
			return;
		}
		else
		{
			Post_SetSize(view, width, height, options);
		}
	}

	/**
	 * Reapplies the stored size from each direct child's ObjInf tag. Only one level is visited,
	 * and children without a tag are skipped.
	 */
	public void RecurseResize(ViewGroup view)
	{
		for (int i = 0; i < view.getChildCount(); i++)
		{
			View child = (View)view.getChildAt(i);
			ObjInf oi = (ObjInf)child.getTag();
  			
			if (child instanceof ViewGroup) 
			{
				if(oi != null) Resize(child, oi.width, oi.height, oi.options);
			} 
			else 
			{
				if(oi != null) Resize(child, oi.width, oi.height, oi.options);
			}
		}
	}

	/**
	 * Applies the view's own stored size first, then its children's.
	 */
	public void RecursiveResize(ViewGroup view)
	{
		ObjInf oi = (ObjInf)view.getTag();
  		
		if(oi != null) Resize(view, oi.width, oi.height, oi.options);
  		
		RecurseResize(view);
	}

	/**
	 * There are three modes. pin starts or stops screen pinning. locktask sets device-owner
	 * policies and lock task, then continues into the overlay step unless it returned early. Any
	 * other mode adds overlay blockers, and without overlay permission requests it first unless
	 * noperms is given.
	 */
	public void SetKioskMode(String mode, final boolean enable, String options, String packageName)
	{
		mode = mode.toLowerCase(Locale.ROOT);
		options = options.toLowerCase(Locale.ROOT);

		if (mode.equals("pin"))
		{
			if(enable) startLockTask();
			else stopLockTask();
			return;
		}

		if (mode.equals("locktask")) 
		{
			Log.v(TAG, "Enabling COSU mode ...");
			if (devicePolicyManager == null) 
			{
				adminComponent = new ComponentName(this, AdminReceiver.class);
				devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			}

			// Without an active admin, the user is sent to the activation screen and the method
			// returns; it must be called again after activation.
			if (!devicePolicyManager.isAdminActive(adminComponent)) 
			{
				Log.v(TAG, "Enabling device Admin...");
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Enable Kiosk mode");
				m_context.startActivity(intent);
				return;
			}	

			Log.d(TAG, "Setting COSU policy...");
				
			if(Build.VERSION.SDK_INT >= 28)
			{
				// From API 28, lock-task features form a bit mask built from option words. With no
				// words the mask is 0, which hides all system UI during lock task.
				int features = options.contains("power") ? DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS : 0; 
				if(options.contains("home")) features |= DevicePolicyManager.LOCK_TASK_FEATURE_HOME;
				if(options.contains("notifications")) features |= DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS;
				if(options.contains("overview")) features |= DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW;
				if(options.contains("info")) features |= DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO;
				if(options.contains("keyguard")) features |= DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD;
				devicePolicyManager.setLockTaskFeatures(adminComponent, features);
			}
				
			// Before API 28 the status bar is always toggled with enable; from 28 on, only when
			// status is given.
			if(options.contains("status") || Build.VERSION.SDK_INT < 28)
			{
				devicePolicyManager.setStatusBarDisabled(adminComponent, enable);
			}
				
			//keep the device awake while plugged in when locked
			boolean keepAwake = enable && !options.contains("allowsleep");
			// ORs the AC, USB and wireless plug flags, so the screen stays on with any charger. 0
			// restores normal sleep.
			if(keepAwake)
				devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, Integer.toString(BatteryManager.BATTERY_PLUGGED_AC | BatteryManager.BATTERY_PLUGGED_USB | BatteryManager.BATTERY_PLUGGED_WIRELESS));
			else
				devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, "0");

			// While locked, updates are held to a daily window from minute 60 to minute 120 after
			// midnight unless allowupdates is given; unlocking clears the policy.
			if(!enable || options.contains("allowupdates")) devicePolicyManager.setSystemUpdatePolicy(adminComponent, null);
			else devicePolicyManager.setSystemUpdatePolicy(adminComponent, SystemUpdatePolicy.createWindowedInstallPolicy(60, 120));

			// The package list is comma-separated and defaults to this app; disabling sets an
			// empty list.
			if(packageName == null || packageName.length() == 0) packageName = getPackageName();
			String packages [] = packageName.split(",");
			if(!enable) packages = new String[0];

			devicePolicyManager.setLockTaskPackages(adminComponent, packages);

			// boot makes this activity the persistent home activity, so the device starts into it;
			// disabling clears that preference.
			if(options.contains("boot"))
			{
				IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
				filter.addCategory(Intent.CATEGORY_HOME);
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				if(enable)
				{
					devicePolicyManager.addPersistentPreferredActivity(adminComponent, filter, new ComponentName(getPackageName(), IOIOScript.class.getName()));
				}
				else
				{
					devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, getPackageName());
				}
			}

			// Each restriction is added while locking unless its option word allows it, and
			// cleared when unlocking.
			setUserRestriction(UserManager.DISALLOW_SAFE_BOOT, enable && !options.contains("safeboot"));
			setUserRestriction(UserManager.DISALLOW_FACTORY_RESET, enable && !options.contains("factoryreset"));
			setUserRestriction(UserManager.DISALLOW_ADD_USER, enable && !options.contains("adduser"));
			setUserRestriction(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA, enable && !options.contains("physicalmedia"));

			if (enable) startLockTask();
			else stopLockTask();

			if(!enable && options.contains("removeowner"))
			{
				Log.v(TAG, "Removing device owner");
				devicePolicyManager.clearDeviceOwnerApp(getPackageName());
			}
				
			// reboot restarts the device and skips the overlay step.
			if(options.contains("reboot"))
			{
				devicePolicyManager.reboot(adminComponent);
				return;
			}
		}

		// Without overlay permission, the request is stored and the permission screen opened; the
		// KIOSK_RESULT branch replays it.
		if(!options.contains("noperms") && !Settings.canDrawOverlays(this))
		{
			kioskMode = mode;
			kioskLock = enable;
			kioskOptions = options;
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, KIOSK_RESULT);
			return; // check again in activity result
		}

		WindowManager mgr = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		if(enable) 
		{
			// A single params object is shared. It first describes a full-width strip of
			// status-bar height at the top, and the nav-bar branch then edits it in place for its
			// own blocker. From API O the application-overlay type is used; older versions use the
			// system-error type.
			WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
			localLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			localLayoutParams.gravity = Gravity.TOP;
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					// Draws over status bar
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					);

			localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			localLayoutParams.height = m_statusBarHeight;
			localLayoutParams.format = PixelFormat.TRANSPARENT;

			if (mode.contains("status"))
			{
				Log.v(TAG, "Blocking Status bar");
				statusBarBlocker = new BlockerView(this); 
				if(options.contains("white")) statusBarBlocker.setBackgroundColor(Color.WHITE);
				else if(options.contains("black")) statusBarBlocker.setBackgroundColor(Color.BLACK);
				
				mgr.addView(statusBarBlocker, localLayoutParams);
			}

			if(mode.contains("nav") && m_navBarVisible) 
			{
				Log.v(TAG, "Blocking Nav bar");
				if(mode.contains("navright"))
				{
					// navright places a full-height strip of nav-bar width at the right edge, so x
					// = 2340 - 126 = 2214 on a 2340-wide screen. Otherwise the strip runs along
					// the bottom at nav-bar height.
					int x = m_screenWidth - m_navBarHeight;
					localLayoutParams.x = x;
					localLayoutParams.width = m_navBarHeight;
					localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				}
				else
				{
					int y = m_screenHeight - m_navBarHeight;
					localLayoutParams.y = y;
					localLayoutParams.height = m_navBarHeight;
				}
				
				navBarBlocker = new BlockerView(this); 
				if(options.contains("white")) navBarBlocker.setBackgroundColor(Color.WHITE);
				else if(options.contains("black")) navBarBlocker.setBackgroundColor(Color.BLACK);

				mgr.addView(navBarBlocker, localLayoutParams);
			}  

			// Blocking power or tasks keeps the screen unlocked through PreventScreenLock and sets
			// the flags read by the focus, pause and configuration handlers.
			if(mode.contains("power"))
			{
				Log.v(TAG, "Blocking power key");
				m_chromeClient.m_if.PreventScreenLock("full,unlock");
				powerKeyBlocked = true;
			}

			if(mode.contains("tasks"))
			{
				Log.v(TAG, "Blocking tasks button");
				m_chromeClient.m_if.PreventScreenLock("full,unlock");
				tasksKeyBlocked = true;
			}	
		}
		else
		{
			// Unlocking removes any blockers, clears both flags and turns screen-lock prevention
			// off, whatever the mode word.
			if (statusBarBlocker != null)
			{
				Log.v(TAG, "Un-blocking Status bar");
				mgr.removeView(statusBarBlocker);
				statusBarBlocker = null;
			}	
			if (navBarBlocker != null)
			{
				Log.v(TAG, "Un-blocking Nav bar");
				mgr.removeView(navBarBlocker);
				navBarBlocker = null;
			}			
			powerKeyBlocked = false;
			tasksKeyBlocked = false;
			m_chromeClient.m_if.PreventScreenLock("none");
		}	  					
	}

	/**
	 * Needs devicePolicyManager and adminComponent, which the locktask path of SetKioskMode
	 * creates.
	 */
	public final void setUserRestriction(String restriction, boolean disallow) {
		if (disallow) {
			devicePolicyManager.addUserRestriction(adminComponent, restriction);
		} else {
			devicePolicyManager.clearUserRestriction(adminComponent, restriction);
		}
	}

	public void SetOnBroadcast(String cb)
	{
		this.m_OnBroadcast = cb;
	}

	public void SetUserCreds(String userName, String pw)
	{
		this.userName = userName;
		this.userPassword = pw;
	}

	/**
	 * add appends to the current agent after a space; otherwise the agent is replaced. Needs
	 * webSettings, so a WebView must exist.
	 */
	public void SetUserAgent(String userAgent, String options)
	{
		if(options.toLowerCase(Locale.ROOT).contains("add")) userAgent = webSettings.getUserAgentString() + " " + userAgent;
		webSettings.setUserAgentString(userAgent);
	}

	/**
	 * A host sub-activity reads the text saved under _SharedText instead of intent data. An
	 * out-of-range index returns an empty string.
	 */
	public String GetSharedText(final int index)
	{
		Boolean useOld = m_newActivity && !ChromeClient.s_isUserAPK;
		if(useOld) return Utils.LoadText(m_context, "_SharedText", "", "spremote");

		String ret = "";
		if(m_sharedText != null && index < m_sharedText.size()) ret = m_sharedText.get(index);
		return ret;
	}

	/**
	 * A host sub-activity reads the saved _SharedFiles text. Otherwise the Uri paths are joined
	 * with commas, so two files give /a/x.jpg,/b/y.txt.
	 */
	public String GetSharedFiles()
	{
		String items = "";
		Boolean useOld = m_newActivity && !ChromeClient.s_isUserAPK;
		if(useOld) return Utils.LoadText(m_context, "_SharedFiles", "", "spremote");

		for(Uri file : m_sharedFiles)
		{
			if(items != null && items.length() > 0) items += ",";
			items += file.getPath();
		}

		return items;
	}

	/**
	 * There are three routes. external opens the mapped APK with the package MIME type. safe opens
	 * the document picker at the file, and does nothing below API 29. The default writes the APK
	 * into a PackageInstaller session and commits it.
	 */
	public void InstallPackage(String apkurl, String callback, String options) throws IOException 
	{
		installCallback = callback;
		PackageInstaller.Session session = null;
		options = options.toLowerCase(Locale.ROOT);
	
		apkurl = Utils.MapPaths(apkurl, s_baseDir);

		if(options.contains("external"))
		{
			m_chromeClient.m_if.OpenFile(apkurl, "application/vnd.android.package-archive", null, false);
		}
		else
		{
			int sdkInt = Build.VERSION.SDK_INT;
			if(options.contains("safe"))
			{
				if(sdkInt < 29) return;
				String parent = apkurl.substring(0, apkurl.lastIndexOf("/") - 1);

				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				DocumentFileWrapper wrapper = Utils.getDocumentFile(m_context, new File(apkurl), false, false, false);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, wrapper.getUri());
				startActivity(intent);
			}
			else
			{
				try {
					PackageInstaller packageInstaller = getPackageManager().getPackageInstaller();
					int sessionId = packageInstaller.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
					session = packageInstaller.openSession(sessionId);
              
					writeApkToSession(apkurl, session);
  
					Intent intent = new Intent(m_context, (ChromeClient.s_isUserAPK || ChromeClient.s_isIDE) ? AndroidScriptFree.class : NewActivity.class);
					intent.setAction("IOIOScript.SESSION_API_PACKAGE_INSTALLED");
  
					// The commit result comes back as an intent with action
					// IOIOScript.SESSION_API_PACKAGE_INSTALLED, which onNewIntent turns into the
					// installCallback call. From API 31 the pending intent is mutable so the
					// installer can add its status extras. A runtime failure abandons the session
					// and rethrows.
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, intent, sdkInt > 30 ? PendingIntent.FLAG_MUTABLE : 0);
					IntentSender statusReceiver = pendingIntent.getIntentSender();
					session.commit(statusReceiver);
				}
				catch(RuntimeException ex)
				{
					if(session != null) session.abandon();
					throw ex;
				}
			}
		}
	}

	/**
	 * Drawing bridge exposed to page script as _gfx. Every method looks up the image view by id in
	 * the shared object map, so the id must exist. Bridge methods are called on a WebView thread
	 * rather than the main thread.
	 */
	public final class JsObject
	{
		@JavascriptInterface
		public void Batch(String id, String cmds, boolean update)
		{
			try
			{
				ImageViewIF img = (ImageViewIF) ChromeClient.m_ObjMap.get(id).obj;
				if(img.m_inDraw)
				{
					if(App.log) Log.d(TAG, ">>>>>>>>> In draw, cancelling batch");
					img.postInvalidate();
					return;
				}
				if(img.m_drawIndex < img.m_nextDrawIndex && App.log) Log.d(TAG, ">>>>>>>>>>> >Batch too early!");

				String[] lines = cmds.split("\f", -1);
				for(int i = 0; i < lines.length; i++)
				{
					String[] parts = lines[i].split("~", -1);
					try
					{
						char cmd = parts[0].charAt(0);
						String param = parts[1];
						float v1 = 0, v2 = 0, v3 = 0, v4 = 0, v5 = 0, v6 = 0;
						// Every command except m must carry eight fields, even if it uses fewer
						// numbers. m takes its matrix string from the third field.
						if(cmd != 'm')
						{
							v1 = Utils.ToFloat(parts[2], 0.0f);
							v2 = Utils.ToFloat(parts[3], 0.0f);
							v3 = Utils.ToFloat(parts[4], 0.0f);
							v4 = Utils.ToFloat(parts[5], 0.0f);
							v5 = Utils.ToFloat(parts[6], 0.0f);
							v6 = Utils.ToFloat(parts[7], 0.0f);
						}
						switch(cmd)
						{
							case 'a': DrawArc(id, v1, v2, v3, v4, v5, v6); break;
							case 'c': Clear(id); break;
							case 'e': DrawCircle(id, v1, v2, v3); break;
							case 'f': SetFontFile(id, param); break;
							case 'g': DrawSamples(id, param, v1); break;
							case 'i': DrawImage(id, param, v1, v2, v3, v4, v5, Utils.ToString(parts[7])); break;
							case 'k': SetAlpha(id, v1); break;
							case 'l': DrawLine(id, v1, v2, v3, v4); break;
							case 'm': DrawImageMtx(id, param, parts[2]); break;
							case 'n': SetPaintColor(id, param); break;
							case 'o': SetColor(id, param); break;
							case 'p': DrawPoint(id, v1, v2); break;
							case 'r': DrawRectangle(id, v1, v2, v3, v4); break;
							case 's': SetPaintStyle(id, param); break;
							case 't': DrawText(id, param, v1, v2); break;
							case 'w': SetLineWidth(id, v1); break;
							case 'x': SetTextSize(id, v1); break;
							default: break;
						}
					}
					catch(Exception e)
					{
						Log.e(TAG, "Failed to execute gfx function", e);
					}
				}
				// update calls Update once after all lines, not after each command.
				if(update) Update(id);
			}
			catch(Exception e)
			{
				Log.e(TAG, "Failed to parse gfx batch", e);
			}
		}

		@JavascriptInterface
		public void Clear(String id)
		{
			ImageViewIF img = (ImageViewIF) ChromeClient.m_ObjMap.get(id).obj;
			// Clearing fills with colour 0, which is fully transparent.
			if(img.m_drawIndex < img.m_nextDrawIndex && App.log) Log.d(TAG, ">>>>>>>>>>>>Clear too early!");
			img.SetColor(0);
		}

		@JavascriptInterface
		public void DrawArc(String id, float x1, float y1, float x2, float y2, float start, float sweep)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawArc(x1, y1, x2, y2, start, sweep);
		}

		@JavascriptInterface
		public void DrawCircle(String id, float x, float y, float radius)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawCircle(x, y, radius);
		}

		@JavascriptInterface
		public void DrawImage(String id, String imgId, float x, float y, float w, float h, float angle, String mode)
		{
			ImageViewIF img = (ImageViewIF) ChromeClient.m_ObjMap.get(id).obj;
			img.DrawImage((ImageViewIF) ChromeClient.m_ObjMap.get(imgId).obj, x, y, w, h, angle, mode);
		}

		@JavascriptInterface
		public void DrawImageMtx(String id, String imgId, String matrix)
		{
			ImageViewIF img = (ImageViewIF) ChromeClient.m_ObjMap.get(id).obj;
			img.DrawImageMatrix((ImageViewIF) ChromeClient.m_ObjMap.get(imgId).obj, matrix);
		}

		@JavascriptInterface
		public void DrawLine(String id, float x1, float y1, float x2, float y2)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawLine(x1, y1, x2, y2);
		}

		@JavascriptInterface
		public void DrawPoint(String id, float x, float y)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawPoint(x, y);
		}

		@JavascriptInterface
		public void DrawRectangle(String id, float x1, float y1, float x2, float y2)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawRect(x1, y1, x2, y2);
		}

		@JavascriptInterface
		public void DrawSamples(String id, String data, float range)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawSamples(data, range);
		}

		@JavascriptInterface
		public void DrawText(String id, String text, float x, float y)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).DrawText(text, x, y);
		}

		@JavascriptInterface
		public void Exec(String id, String cmd, String p1, String p2)
		{
			try
			{
				// Delegates to the single GLViewIF instance; any failure is logged.
				GLViewIF.s_GLView.Execute(id, cmd, p1, p2);
			}
			catch(Exception e)
			{
				Log.e(TAG, "Failed to execute GLView.exec function", e);
			}
		}

		@JavascriptInterface
		public void SetAlpha(String id, float alpha)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetAlpha(alpha);
		}

		@JavascriptInterface
		public void SetColor(String id, String color)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetColor(Color.parseColor(color));
		}

		@JavascriptInterface
		public void SetFontFile(String id, String file)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetFontFile(file);
		}

		@JavascriptInterface
		public void SetLineWidth(String id, float width)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetLineWidth(width);
		}

		@JavascriptInterface
		public void SetPaintColor(String id, String color)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetPaintColor(Color.parseColor(color));
		}

		@JavascriptInterface
		public void SetPaintStyle(String id, String style)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetPaintStyle(style);
		}

		@JavascriptInterface
		public void SetTextSize(String id, float size)
		{
			((ImageViewIF) ChromeClient.m_ObjMap.get(id).obj).SetTextSize(size, "");
		}

		@JavascriptInterface
		public void Update(String id)
		{
			// Invalidates the view to schedule a redraw and sets m_nextDrawIndex one past
			// m_drawIndex, which Batch and Clear compare in their log checks.
			ImageViewIF img = (ImageViewIF) ChromeClient.m_ObjMap.get(id).obj;
			img.invalidate();
			img.m_nextDrawIndex = img.m_drawIndex + 1;
		}
	}
}
