/*
 * Receives Android broadcasts for an IOIOScript and turns them into stored data, debug output or
 * JavaScript handler calls run in the script's WebView. Both modes read the Type and Msg extras.
 * SetData stores a key/value pair in the script's IPC map, and other types go to the Jetty debug
 * server or to handler names the script registered. Text handed to JavaScript is Base64-encoded
 * without line wrapping and placed inside an atob2(...) call, so the payload contains no quotes or
 * newlines that could end the generated string early.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JettyServer;

public final class ScriptBroadcastReceiver extends BroadcastReceiver {
    // 0 handles script broadcasts, any other value handles app broadcasts
    public final int mode;
    public final IOIOScript script;

    public ScriptBroadcastReceiver(IOIOScript script, int mode) {
        this.mode = mode;
        this.script = script;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                String action = intent.getAction();
                Bundle extras = intent.getExtras();
                String tag = extras.getString("Tag");
                String type = extras.getString("Type");
                String msg = extras.getString("Msg");
                boolean logging = App.log;
                if (type.compareTo("SetData") == 0) {
                    // A limit of -1 keeps trailing empty fields, and only the first two parts are
                    // used. For example, "speed,10,x" stores speed -> 10 and "speed," stores speed
                    // -> "". A message without a comma is ignored.
                    String[] split = msg.split(",", -1);
                    if (split.length < 2) {
                        return;
                    }
                    if (logging) {
                        Log.d(IOIOScript.TAG, "IPC SetData: " + split[0] + "->" + split[1]);
                    }
                    script.m_IPCMap.put(split[0], split[1]);
                } else if (type.compareTo("Debug") == 0) {
                    // A missing Tag becomes empty so the concatenation does not print "null".
                    if (tag == null) {
                        tag = "";
                    }
                    // The debug text goes to the Jetty server when one exists. If the script
                    // registered an OnScriptDebug handler, the text also goes to that handler.
                    JettyServer jettyServer = script.m_chromeClient.m_if.m_jettyServ;
                    if (jettyServer != null) {
                        jettyServer.Debug(tag + msg);
                    }
                    if (script.m_chromeClient.m_OnScriptDebug != null) {
                        script.FireEvent(script.m_chromeClient.m_OnScriptDebug + "(atob2(\\\"" + Base64.encodeToString((tag + msg).getBytes(), Base64.NO_WRAP) + "\\\"))", script.mWebView);
                    }
                } else if (type.compareTo("ScriptError") == 0) {
                    if (tag == null) {
                        tag = "";
                    }
                    // Script errors go only to the Jetty server, never to the debug handler.
                    JettyServer jettyServer = script.m_chromeClient.m_if.m_jettyServ;
                    if (jettyServer != null) {
                        jettyServer.Debug(tag + msg);
                    }
                } else {
                    // Any other type is passed to the script's broadcast handler as two arguments,
                    // type and message. With no handler, the broadcast is dropped.
                    if (logging) {
                        Log.d(IOIOScript.TAG, "DsBroadcastReceiver:  Action=" + action + " Type=" + type + " Msg=" + msg);
                    }
                    if (script.m_OnBroadcast != null) {
                        script.FireEvent(script.m_OnBroadcast + "(atob2(\\\"" + Base64.encodeToString(type.getBytes(), Base64.NO_WRAP) + "\\\"), atob2(\\\"" + Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP) + "\\\"))", script.mWebView);
                        return;
                    }
                    return;
                }
                return;
            default:
                // This mode logs every broadcast before acting on it, while mode 0 logs only
                // unmatched types and SetData.
                String appAction = intent.getAction();
                Bundle appExtras = intent.getExtras();
                String appType = appExtras.getString("Type");
                String appMsg = appExtras.getString("Msg");
                boolean appLogging = App.log;
                if (appLogging) {
                    Log.d(IOIOScript.TAG, "AppBroadcastReceiver:  Action=" + appAction + " Type=" + appType + " Msg=" + appMsg);
                }
                if (appType.compareTo("SetData") == 0) {
                    String[] split = appMsg.split(",", -1);
                    if (split.length < 2) {
                        return;
                    }
                    if (appLogging) {
                        Log.d(IOIOScript.TAG, "IPC SetData: " + split[0] + "->" + split[1]);
                    }
                    script.m_IPCMap.put(split[0], split[1]);
                    return;
                } else if (ChromeClient.s_isUserAPK) {
                    return;
                } else {
                    if (appType.equals("Exec")) {
                        // Exec passes the raw message text to FireSafeEvent unchanged, without
                        // Base64 wrapping.
                        script.FireSafeEvent(appMsg);
                        return;
                    } else if (appType.equals("Action")) {
                        // Only the Back action is handled: it releases every object held by the
                        // chrome client and then calls finish on the script. Other actions are
                        // ignored.
                        if (appMsg.compareTo("Back") == 0) {
                            script.m_chromeClient.ReleaseAllObjects();
                            script.finish();
                            return;
                        }
                        return;
                    } else if (script.m_OnBroadcast != null) {
                        script.FireEvent(script.m_OnBroadcast + "(atob2(\\\"" + Base64.encodeToString(appType.getBytes(), Base64.NO_WRAP) + "\\\"), atob2(\\\"" + Base64.encodeToString(appMsg.getBytes(), Base64.NO_WRAP) + "\\\"))", script.mWebView);
                        return;
                    } else {
                        return;
                    }
                }
        }
    }
}
