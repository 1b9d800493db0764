package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import java.util.HashMap;

import unnamed.DialogCancelListener;
import unnamed.DialogClickHandler;
import unnamed.DialogOkListener;
import unnamed.Layouts;
import unnamed.ScriptBridge;
import unnamed.ScriptState;
import unnamed.StringHelper;
import unnamed.ViewIds;

public class ChromeClient extends WebChromeClient {

	public static String TAG = "Nxt";

	public IOIOScript m_activity  = null;
	public Context m_ctx = null;
	public String m_appName;
	public String appUrl = null;
	public ScriptState dispatcher = null;
	public boolean m_loaded2 = false;


	public static String s_androidOk = "OK";
	public static String s_androidCancel = "Cancel";
	public static String s_transOkBtn = null;
	public static String s_transCancelBtn = null;

	public boolean onJsPromptNormal(WebView view, String url, String message,String defaultValue, final JsPromptResult result) {


		// display a javascript prompt
		LayoutInflater factory = LayoutInflater.from(m_activity);
		final View view2 = factory.inflate(
				Layouts.javascript_prompt_dialog, null);

		// Set the prompt message label.
		TextView promptLabel = (TextView) view2.findViewById(ViewIds.prompt_message_text);
		promptLabel.setText(message);

		// Set the input field text.
		EditText input = (EditText) view2.findViewById(ViewIds.prompt_input_field);
		input.setText(defaultValue);

		// Translated button labels take priority and fall back to the plain English ones when
		// unset. Cancel and back-press are given separate codes, 1 and 0.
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
				// Returning true tells WebView the prompt is handled here, and it waits for the
				// result set by the dialog listeners.
				return true;
	}



	@Override
	public void onPermissionRequest(final PermissionRequest request) {
		// Granting passes back every requested resource as one set. No per-resource filtering is
		// done.
		if(m_activity.m_allowCapture) {
			request.grant(request.getResources());
		}else{
			request.deny();
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
								 WebChromeClient.FileChooserParams fileChooserParams) {

		try {

			// Double check that we don't have any existing callbacks
			if (m_activity.m_uploadMessage != null) {
				m_activity.m_uploadMessage.onReceiveValue(null);
				m_activity.m_uploadMessage = null;
			}
			m_activity.m_uploadMessage = filePathCallback;

			Intent intent = fileChooserParams.createIntent();
			// Request code 77 is shared by all chooser entry points, so the activity must tell
			// them apart by whether m_uploadMessage or m_UploadMessage is set.
			m_activity.startActivityForResult(intent, 77);

		} catch (Exception e) {
		}
		// True is returned even when the intent fails, which tells WebView the callback is owned
		// here. The stored callback may then never receive a value.
		return true;
	}

	// file upload callback
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> filePathCallback) {
		// These overloads store into m_UploadMessage, a single-Uri field, not the Uri[] field used
		// by onShowFileChooser. The accept type is ignored and every type is offered.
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
	@Override
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {

		m_activity.m_UploadMessage = filePathCallback;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		m_activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 77);
	}




	/**
	 * Ids come from a static counter that only increases and is never reused, so an id stays
	 * unique across every ChromeClient instance. The map and the counter are shared statics
	 * without locking.
	 */
	static public  HashMap<String, ObjInf> m_ObjMap = new HashMap<String, ObjInf>();	static public int m_ObjIds = 0;
	public ScriptBridge m_bridge = null;

	// registers an object under a new "#n" id and returns that id
	public String
	AddObject(Object newObject, boolean isNew, WebView webView, float x, float y, String ownerId) {
		String id;
		if (newObject == null) return null;
		// The post-increment means the first object gets "#0", the next "#1", and so on.
		id =                 "#" + Integer.toString(m_ObjIds++);
		ObjInf obj = new ObjInf();
		obj.a = newObject;
		obj.b = null;
		obj.c = webView;
		obj.d = x;
		obj.e = y;
		obj.f = ownerId;
		m_ObjMap.put(id, obj);
		if (App.log) Log.d(TAG,"Object Count = " + Integer.toString(m_ObjMap.size()));
		// Objects that are not IBase throw ClassCastException on this cast, which is caught and
		// logged, so registration still succeeds and the id is returned.
		try {
			((IBase) newObject).SetId(id);
		} catch (Exception ex) {
			if (App.log) Log.d(TAG,"IBase not implemented: " + newObject.getClass().getName());
		}
		// Only views passed in with isNew get their ObjInf as the tag, so the record can be found
		// from the view itself.
		if (isNew && (newObject instanceof View))
			((View)newObject).setTag(obj);
		return id;
	}



	public class V8Bridge {
		public String call(String object, String paramsJSON) throws InterruptedException {
			return m_bridge.call (object, paramsJSON);
		}

		public void batch(String actionListJSON, String jsContext) throws InterruptedException {
			m_bridge.batch (actionListJSON, jsContext);
		}


	}
	public class LoadListener implements LicenseCheckCallback {
		@Override
		public void Load() {
			if (App.log) Log.d(TAG, "Load()");
		}
		@Override
		public void Unload() {
			if (App.log) Log.d(TAG, "Unload()");
			m_activity.showDialog(0);
		}
		@Override
		public void Error(LicenseCheckCallback.ErrorCode errorcode ) {
			if (App.log) Log.d(TAG, "Error()");

			String msg = "Error: %1$s";
			final String report = String.format(msg,  errorcode);
			m_activity.Post_Alert(
					report,
					"Error");
			m_activity.showDialog(0);

			return;
		}
		public void ReLoad() {
			m_activity.showDialog(0);
		}
	}


	public void ReportError(String filename, int line, String error) {
		ConsoleMessage consoleMessage = new ConsoleMessage(filename, error, line, ConsoleMessage.MessageLevel.ERROR);
		this.onConsoleMessage(consoleMessage);
	}


	public long ToULong(int ivalue) {
		// This masks the sign extension, so for example -1 becomes 4294967295.
		return      ((long)ivalue & 0xffffffffL);
	}

	public void
	BroadcastMsg(final String type, final String Msg, boolean outputlog, boolean local) {
		if (App.log) if (outputlog)
			Log.d(TAG, "Broadcasting message:" + type + " " + Msg);

		Intent loachedIntent=null;
		if (m_activity != null) {
			// With no activity, the broadcast always goes out on the "_DsCmd" action with a "svc:
			// " tag, whatever local says.
			loachedIntent = new Intent(m_appName + (!local ? "_AppCmd" : "_DsCmd"));
			loachedIntent.putExtra("Tag","");
		}else {
			loachedIntent = new Intent(StringHelper.join(new StringBuilder(), m_appName, "_DsCmd"));
			loachedIntent.putExtra("Tag","svc: ");
		}
		loachedIntent.putExtra("Type", type);
		loachedIntent.putExtra("Msg",  Msg);

		m_ctx.sendBroadcast(loachedIntent);

	}

	public class Console {
		public void log(Object s1) {
			if (App.log) Log.d(TAG, "[INFO] " + s1);
			// A null s1 throws here after logging; the text is sent as the message with line -1.
			ConsoleMessage consoleMessage = new ConsoleMessage(s1.toString(), null, -1, ConsoleMessage.MessageLevel.LOG);
			ChromeClient.this.onConsoleMessage(consoleMessage);
		}

		public void error (String msg) {
			if (App.log) StringHelper.logJoined("[ERROR] ", msg, TAG);
		}
		public void err (String msg) {
			if (App.log) StringHelper.logJoined("[ERROR] ", msg, TAG);
		}

	}
}
