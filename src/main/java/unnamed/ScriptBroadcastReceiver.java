package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JettyServer;

public final class ScriptBroadcastReceiver extends BroadcastReceiver {
    // 0 handles script broadcasts, any other value handles app broadcasts
    public final int mode;
    public final IOIOScript script;

    public ScriptBroadcastReceiver(IOIOScript ioioScript, int i) {
        this.mode = i;
        this.script = ioioScript;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                String action = intent.getAction();
                Bundle extras = intent.getExtras();
                String string = extras.getString("Tag");
                String string2 = extras.getString("Type");
                String string3 = extras.getString("Msg");
                boolean z = App.log;
                if (string2.compareTo("SetData") == 0) {
                    String[] split = string3.split(",", -1);
                    if (split.length < 2) {
                        return;
                    }
                    if (z) {
                        DebugLog.logAppend(new StringBuilder("IPC SetData: ").append(split[0]).append("->"), split[1], IOIOScript.TAG);
                    }
                    script.m_IPCMap.put(split[0], split[1]);
                } else if (string2.compareTo("Debug") == 0) {
                    if (string == null) {
                        string = "";
                    }
                    JettyServer jettyServer = script.m_chromeClient.m_if.m_jettyServ;
                    if (jettyServer != null) {
                        jettyServer.Debug(string + string3);
                    }
                    if (script.m_chromeClient.m_OnScriptDebug != null) {
                        script.FireEvent(script.m_chromeClient.m_OnScriptDebug + "(atob2(\\\"" + Base64.encodeToString((string + string3).getBytes(), 2) + "\\\"))", script.mWebView);
                    }
                } else if (string2.compareTo("ScriptError") == 0) {
                    if (string == null) {
                        string = "";
                    }
                    JettyServer jettyServer2 = script.m_chromeClient.m_if.m_jettyServ;
                    if (jettyServer2 != null) {
                        jettyServer2.Debug(string + string3);
                    }
                } else {
                    if (z) {
                        DebugLog.logAppend(DebugLog.builder("DsBroadcastReceiver:  Action=", action, " Type=", string2, " Msg="), string3, IOIOScript.TAG);
                    }
                    if (script.m_OnBroadcast != null) {
                        script.FireEvent(DebugLog.appendAndBuild(new StringBuilder().append(script.m_OnBroadcast).append("(atob2(\\\"").append(Base64.encodeToString(string2.getBytes(), 2)).append("\\\"), atob2(\\\""), Base64.encodeToString(string3.getBytes(), 2), "\\\"))"), script.mWebView);
                        return;
                    }
                    return;
                }
                return;
            default:
                String action2 = intent.getAction();
                Bundle extras2 = intent.getExtras();
                String string4 = extras2.getString("Type");
                String string5 = extras2.getString("Msg");
                boolean z2 = App.log;
                if (z2) {
                    DebugLog.logAppend(DebugLog.builder("AppBroadcastReceiver:  Action=", action2, " Type=", string4, " Msg="), string5, IOIOScript.TAG);
                }
                if (string4.compareTo("SetData") == 0) {
                    String[] split2 = string5.split(",", -1);
                    if (split2.length < 2) {
                        return;
                    }
                    if (z2) {
                        DebugLog.logAppend(new StringBuilder("IPC SetData: ").append(split2[0]).append("->"), split2[1], IOIOScript.TAG);
                    }
                    script.m_IPCMap.put(split2[0], split2[1]);
                    return;
                } else if (ChromeClient.s_isUserAPK) {
                    return;
                } else {
                    if (string4.equals("Exec")) {
                        script.FireSafeEvent(string5);
                        return;
                    } else if (string4.equals("Action")) {
                        if (string5.compareTo("Back") == 0) {
                            script.m_chromeClient.ReleaseAllObjects();
                            script.finish();
                            return;
                        }
                        return;
                    } else if (script.m_OnBroadcast != null) {
                        script.FireEvent(DebugLog.appendAndBuild(new StringBuilder().append(script.m_OnBroadcast).append("(atob2(\\\"").append(Base64.encodeToString(string4.getBytes(), 2)).append("\\\"), atob2(\\\""), Base64.encodeToString(string5.getBytes(), 2), "\\\"))"), script.mWebView);
                        return;
                    } else {
                        return;
                    }
                }
        }
    }
}
