package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eclipsesource.v8.V8Object;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import unnamed.ClearIntervalFunction;
import unnamed.ClearTimeoutFunction;
import unnamed.AlertFunction;
import unnamed.ActionReceiver;
import unnamed.DebugLog;
import unnamed.DialogOkListener;
import unnamed.GfxExecFunction;
import unnamed.JsResultListener;
import unnamed.ReceiverCompat;
import unnamed.ScriptState;
import unnamed.StyleRes;
import unnamed.TimerFunction;
import unnamed.V8Engine;

public class ChromeClient extends WebChromeClient
{
	public class Console 
	{
		public void log(Object msg)
		{
			if (App.log)
				Log.d(TAG, "[INFO] "+msg);
			// Console output from the V8 engine is routed through the same handler as WebView
			// console messages. The null source and -1 line mark it as not coming from a page.
			ConsoleMessage Msg = new ConsoleMessage(msg.toString(), null, -1, ConsoleMessage.MessageLevel.LOG);
			onConsoleMessage(Msg);
		}
		public void error(String msg)
		{
			if (App.log)
				DebugLog.logWithPrefix("[ERROR] ", msg, ChromeClient.TAG);
		}
		public void err(String msg)
		{
			if (App.log)
				DebugLog.logWithPrefix("[ERROR] ", msg, ChromeClient.TAG);
		}
	}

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

	public static String TAG = "Nxt";
	public static ThemeIF s_theme = new ThemeIF("Dark");

	public IOIOScript m_activity = null;
	public Context m_ctx = null;
	public boolean m_ignoreHtmlErrors = false;
	public boolean m_showRemoteErrors = false;
	public String m_errorFilter = null;
	public String m_OnScriptError = "Broadcast";
	public String appUrl = null;
	public V8Engine m_v8;
	public ScriptState dispatcher = null;
	public boolean m_loaded = false;

	public JavaScriptInterface m_if = null;

	public boolean m_loaded2 = false;

	public static HashMap<String, ObjInf> m_ObjMap = new HashMap<String, ObjInf>();

	public volatile boolean m_quitting = false;

	public static String s_androidOk = "OK";
	public static String s_androidCancel = "Cancel";
	public static String s_transOkBtn = null;
	public static String s_transCancelBtn = null;

	public final void showAlert(String title, String message)
	{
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
		builder.setPositiveButton("Ok", new DialogOkListener(this, 0));
		AlertDialog alert = null;
		alert = builder.create();
		alert.show();
	}

	public class LoadListener implements LicenseCheckCallback
	{

		@Override
		public void Error(ErrorCode arg0)
		{
			if (App.log)
				Log.d(TAG, "Error()");
			m_activity.Post_Alert(String.format("Error: %1$s", arg0), "Error");
			m_activity.showDialog(0);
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
			m_activity.showDialog(0);
		}
		
		public void ReLoad()
		{
			m_activity.showDialog(0);
		}
	}

	public final void createV8Engine()
	{
		if (App.log)
			Log.d(TAG, "Creating V8 engine");
		m_v8 = new V8Engine(this);

		// The second argument selects the behaviour of the shared TimerFunction class: 0 for
		// prompt, 1 for timeout and 2 for interval.
		TimerFunction prompt = new TimerFunction(this, 0);
		m_v8.runtime.registerJavaMethod(prompt, "prompt");

		AlertFunction alert = new AlertFunction(this, 0x10);
		m_v8.runtime.registerJavaMethod(alert, "alert");

		GfxExecFunction gfxEx = new GfxExecFunction();
		m_v8.runtime.registerJavaMethod(gfxEx, "_GfxExec");

		TimerFunction setTimeout = new TimerFunction(this, 1);
		m_v8.runtime.registerJavaMethod(setTimeout, "setTimeout");

		ClearTimeoutFunction clearTimeout = new ClearTimeoutFunction();
		m_v8.runtime.registerJavaMethod(clearTimeout, "clearTimeout");

		TimerFunction setInterval = new TimerFunction(this, 2);
		m_v8.runtime.registerJavaMethod(setInterval, "setInterval");

		ClearIntervalFunction clearInterval = new ClearIntervalFunction();
		m_v8.runtime.registerJavaMethod(clearInterval, "clearInterval");

		Console cons = new Console();
		V8Object con = new com.eclipsesource.v8.V8Object(m_v8.runtime);
		// The object is added to the runtime before methods are registered on it. Releasing the
		// Java handle afterwards leaves the script global in place.
		m_v8.runtime.add("console", con);
		con.registerJavaMethod(cons, "log", "log", new Class<?>[]{ Object.class });
		con.registerJavaMethod(cons, "error", "error", new Class<?>[]{ String.class });
		con.registerJavaMethod(cons, "err", "err", new Class<?>[]{ String.class });
		con.release();

		V8Bridge bridge = new V8Bridge();
		V8Object br = new com.eclipsesource.v8.V8Object(m_v8.runtime);
		m_v8.runtime.add("_bridge", br);
		br.registerJavaMethod(bridge, "batch", "batch", new Class<?>[]{ String.class, String.class });
		br.registerJavaMethod(bridge, "call", "call", new Class<?>[]{ String.class, String.class });
		br.release();
	}

	public final void registerBroadcastReceiver(String action, String filter)
	{
		ActionReceiver a = new ActionReceiver(this, action);
		// On Android O and later, registration goes through the compat helper, and the method
		// returns early so the receiver is not registered twice.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			ReceiverCompat.registerReceiver(m_ctx, a, new IntentFilter(filter));
			return;
		}
		m_ctx.registerReceiver(a, new IntentFilter(filter));
	}
	  
	public final String handleNxtCommand(WebView view, String ctrl, String arg2, String[] args)
	{
		// Throws if ctrl is not a key in the map, or if the stored object is not an NxtCtrl.
		NxtCtrl nxt = ((NxtCtrl)m_ObjMap.get(ctrl).obj);
		String rtnValue = null;
		String funcstr = null;
		String argstr = arg2;
		// The command name starts at this offset of the call string
		int p = 4;
		// Commands are matched by prefix in order, so a name that is a prefix of a later one must
		// be tested after it.
		if (argstr.startsWith("Drive", p))
		{
			// Every "@nxt.Drive" style offset equals 4 plus the command length plus one separator
			// character; here 4 + 5 + 1 = 9, so the arguments start right after "Drive" and its
			// separator.
			funcstr = argstr.substring(9);
			// The -1 limit keeps trailing empty fields, so four parts exist even when the last
			// argument is empty; the other commands drop them and fall back to defaults via the
			// length checks.
			String[] parms = funcstr.split("\f", -1);
			int n = parms.length;
			nxt.Drive(parms[0], toInt(parms[1]), Float.parseFloat(parms[2]), parms[3]);
			return rtnValue;
		}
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
		if (argstr.startsWith("StopProgram", p))
		{
			nxt.StopProgram();
			return rtnValue;
		}
		// This test must stay after "StopProgram", because "StopProgram" also starts with "Stop"
		// and would be routed here if the order were swapped.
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
			int lim = toInt(funcstr);
			String r = nxt.ToColorName(lim);
			rtnValue = r;
			return rtnValue;
		}
		if (argstr.startsWith("ReadLightSensor", p))
		{
			funcstr = argstr.substring(20);
			// The -1 limit keeps an empty second field. A missing field makes parms[1] throw, and
			// the empty catch then leaves logic as false.
			String[] parms = funcstr.split("\f", -1);
			int n = parms.length;
			int port = toInt(parms[0]);
			boolean logic = false;
			try
			{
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
			rtnValue = AddObject(r, false, view);
			return rtnValue;
		}
		if (argstr.startsWith("FileFindNext", p))
		{
			funcstr = argstr.substring(17);
			// Byte.parseByte accepts only -128 to 127 and throws NumberFormatException for
			// anything else.
			byte handle = Byte.parseByte(funcstr);
			Object r = nxt.FileFindNext(handle);
			rtnValue = AddObject(r, false, view);
			return rtnValue;
		}
		return rtnValue;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage)
	{
		String msg = consoleMessage.message();
		int line = consoleMessage.lineNumber();
		String source = consoleMessage.sourceId();
		if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR)
		{
			if (m_ignoreHtmlErrors)
				return true;
			// The filter is a whole-string regular expression through String.matches, so a partial
			// pattern needs ".*" around it.
			if (m_errorFilter != null && msg.matches(m_errorFilter))
				return true;
		}
		if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR)
		{
			// Reference comparison with the literal "Broadcast" only matches the shared interned
			// constant, not an equal string built at run time.
			if ((m_OnScriptError == null || m_OnScriptError == "Broadcast") && m_quitting)
				return true;
			if (!m_showRemoteErrors && source.startsWith("https"))
				return true;
			if (msg.contains("Blocked a frame"))
				return true;

			// Any error whose line is -1 or higher marks the client as quitting; only lines below
			// -1 leave it false, and the flag then decides between an alert and a broadcast.
			m_quitting = line < -1 ? false : true;
			// A line of 0 with a message starting with "/" carries "path:line" in the message
			// text. For "/sdcard/app.js:12", the source becomes "app.js" and the line 12, while
			// the original source id becomes the message.
			if (line == 0 && msg.startsWith("/"))
			{
				String[] e = msg.split(":");
				msg = source;
				source = e[0].substring(e[0].lastIndexOf("/") + 1);
				line = toInt(e.length > 1 ? e[1] : "-1");
			}
			else
			{
				// Drops everything up to the first colon, which removes a leading error type label
				// such as "Uncaught TypeError:".
				int indx = msg.indexOf(":");
				msg = indx > -1 ? msg.substring(indx + 1) : msg;
				msg = msg.replace("#<Obj> ", "").replace("#<an Obj> ", "");
			}
			msg = DebugLog.concat("ERROR: ", msg);
			// A custom handler name is called as a script function. Message and source are URI
			// encoded so that quotes or backslashes in them cannot break the generated call
			// string.
			if (m_OnScriptError != "Broadcast" && m_OnScriptError != null)
			{
				if (m_activity != null)
				{
					// The escaped quotes produce \" in the event string, which suggests FireEvent
					// embeds it inside an already quoted string.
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
				BroadcastMsg("ScriptError", msg+"|"+line+"|"+source, true);
				if (m_quitting && m_activity != null)
					m_activity.Post_Error(msg, line, source, (line > -1));
				else
					BroadcastMsg("ShowError", msg+"|"+line+"|"+source, true);

				// With no activity to show the error, the script engine is exited after the
				// broadcasts.
				if (m_activity == null)
				{
					m_if.Exit(true);
					return true;
				}
			}
		}
		else if (App.console) 
		{
			m_if.Debug(new String[]{ msg }, false, true, 0, true);				
		}
		return true;
	}
	
	private static String encodeUriComponent(String s)
	{
		try
		{
			// URLEncoder uses form encoding, which turns spaces into "+". Replacing "+" with "%20"
			// makes the result decodable by decodeURIComponent. A literal "+" is already encoded
			// as %2B, so it is not affected.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException ex)
		{
			// UTF-8 is always supported, so this branch only satisfies the checked exception.
			return "";
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) 
	{
		// Location is granted or denied according to the activity flag, and the choice is not
		// remembered (retain is false).
		callback.invoke(origin, m_activity.m_allowLocate, false);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		// Once the page is loaded, a plain activity themed dialog is shown; before that, the
		// themed dialog below is built on the context.
		if (m_loaded2)
		{
			new AlertDialog.Builder(this.m_activity).setMessage(message).setPositiveButton((s_transOkBtn == null)?s_androidOk:s_transOkBtn,
					new JsResultListener(result, 0)).setCancelable(false).create().show();
			return true;
		}
		else
		{
			AlertDialog.Builder dlg = new AlertDialog.Builder(m_ctx, StyleRes.AlertDialog);
			dlg.setMessage(message);
			dlg.setCancelable(false);
			dlg.setPositiveButton((s_transOkBtn == null)?s_androidOk:s_transOkBtn,
					new JsResultListener(result, 1));
			AlertDialog da = dlg.create();
			da.show();
			// The internal panel ids are looked up by name. Any failure while applying a
			// background image is ignored, so the alert still shows.
			if (s_theme.m_background != null)
			{
				try
				{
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

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		// The result listener codes 3 and 2 confirm or cancel the JsResult, so the script's
		// confirm() receives true or false.
		new AlertDialog.Builder(this.m_activity).setMessage(message).setPositiveButton((s_transOkBtn == null)?s_androidOk:s_transOkBtn,
				new JsResultListener(result, 3)).setNegativeButton((s_transCancelBtn == null)?s_androidCancel:s_transCancelBtn,
				new JsResultListener(result, 2)).create().show();
		return true;
	}
}
