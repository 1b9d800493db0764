/*
 * Serves a JSON command interface for a remote editor: GET and POST both go through doGet, which
 * reads the "cmd" parameter and answers with a one-line JSON status object. Before it dispatches,
 * it records the first session id it sees, decides whether this request is served from the app
 * folder or from the dev sub-path, and repoints the shared static resource handler and the upload
 * folder when that choice changes. "getinfo" and "login" run without a stored password. Every
 * later command needs a sessionPasswords entry, unless passwords are off or the client is
 * 127.0.0.1. File commands build paths under /sdcard/<app name><appliedDevPath>, and run or stop
 * commands drive the host activity through FireIdeEvent, BroadcastMsg or KillActivity.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class JettyIDE extends HttpServlet {

	/**
	 * Defaults to true and is refreshed from the "UsePass" preference only by getinfo, so the
	 * login and access checks use this default until some client has called getinfo.
	 */
	public boolean usePass = true; 
	/**
	 * Counts wrong passwords from all clients together; it is reset only after the sleep that the
	 * fourth mismatch triggers.
	 */
	public int loginFailures=0;
	/**
	 * Maps a session id to the password accepted at login; a non-null entry is what marks a
	 * session as logged in, and the shown code only ever adds entries.
	 */
	public final HashMap sessionPasswords = new HashMap();
	
	/**
	 * Last non-empty "devpath" parameter sent by any client, appended to the app folder for
	 * sessions other than the first.
	 */
	public String devPath = "";
	/**
	 * Path suffix the resource handler is currently pointed at ("" means the app folder itself);
	 * every file command builds its paths with this value, not with devPath.
	 */
	public String appliedDevPath = "";
	
	//Session id of the first client; requests from other sessions are served from the dev path
	public String sessionId = null;
	
	/**
	 * Delegating here lets clients send any command as either GET or POST.
	 */
	@Override
    public final void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }
	
	/**
	 * Every branch prints at most one JSON line. Some rejected inputs in list, new, mkdir, delete
	 * and rename return with an empty body instead of a status.
	 */
	@Override
    public final void doGet(HttpServletRequest  request, HttpServletResponse response) throws IOException {
        response.setHeader("Pragma", "no-cache");
        response.setContentType("text/plain");
        response.setCharacterEncoding("utf-8");
        PrintWriter writer = response.getWriter();
        
        org.eclipse.jetty.server.Request req=(org.eclipse.jetty.server.Request)request;
        
        // The session id is the key both for the first-client check and for sessionPasswords, so a
        // client that drops its session cookie gets a new id and must log in again.
        HttpSession session = req.getSession(true);
        if (session.isNew())
        {
        	android.util.Log.d("NxtJetty", "New jetty session created: "+session.getId());
        }
        else
        {
        	android.util.Log.d("NxtJetty", "Existing jetty session: "+session.getId());
        }
        
        // The first session ever served claims sessionId, and the shown code never resets it, so
        // that client keeps the app folder while later sessions get the dev path.
        if (sessionId==null) sessionId=session.getId();
        
        String cmd = req.getParameter("cmd");
        // Lower-casing makes command names case-insensitive, so "GetInfo" matches "getinfo".
        cmd = cmd.toLowerCase();
        
        if (App.log) Log.d("NxtJetty", "IDE command: " + cmd);
        
        String devMode = "";
        
        String devPathNew = req.getParameter("devpath");
        // An empty or absent devpath keeps the previous value, which is shared by all clients.
        if (devPathNew!=null && !devPathNew.isEmpty()) this.devPath = devPathNew;
        
        // Example: session A arrives first and session B then sends devpath "/dev"; B's requests
        // use devMode "/dev" and A's use "". When ChromeClient.s_isUserAPK is set, every request
        // uses "".
        if (!sessionId.equals(session.getId()) && !ChromeClient.s_isUserAPK) 
        	devMode = devPath;
        else
        	devMode = "";
        
        // The resource handler is static and shared, so the switch changes static file serving for
        // every client; requests from A and B that alternate flip the base back and forth.
        if (!devMode.equals(this.appliedDevPath))
        {
        	String resourceBase = Utils.MapPaths("/sdcard/" + IOIOScript.m_appName + devMode, "");
        	
        	Log.d("NxtJetty", "Switching server path to: " + resourceBase);
        	
        	JettyServer.resourceHandler.setResourceBase(resourceBase);
        	appliedDevPath = devMode;
        	
        	// The upload servlet writes into the same folder the static files are now served from.
        	JettyFileUpload.s_folder = resourceBase; 
        }
        
        // getinfo is answered before the password gate, so a client can learn usepass and whether
        // it must log in first.
        if (cmd.equals("getinfo"))
        {
        	String lastProg = Utils.LoadText(IOIOScript.s_activity, "_LastApp", "Hello World", "spremote");
        	String lastProgType = Utils.LoadText(ChromeClient.s_ctx, "_LastAppType", "native", "spremote");
        	boolean experiments = Utils.LoadBoolean(IOIOScript.s_activity, "Experiments", false, IOIOScript.m_prefsId);
	    	// This refresh also changes the usePass value that login and the access check below
	    	// use.
	    	usePass = Utils.LoadBoolean(IOIOScript.s_activity, "UsePass", true, IOIOScript.m_prefsId);
	    	String deviceName = Utils.LoadText(IOIOScript.s_activity, "DeviceName", null, IOIOScript.m_prefsId);	
	    	String uiLang = Utils.LoadText(IOIOScript.s_activity, "LanguageCode","en", IOIOScript.m_prefsId);
	    	String cmds = Utils.LoadText(IOIOScript.s_activity, "Commands", null, IOIOScript.m_prefsId);
	    	
	    	String macAddress = null;
	    	// macAddress and cloudKey are only read for an authenticated caller; otherwise they
	    	// stay null.
	    	boolean authed = !usePass || sessionPasswords.get(session.getId())!=null || req.getRemoteAddr().equals("127.0.0.1");
	    	// Any exception from the Wi-Fi lookup is ignored and leaves macAddress null.
	    	try {
	    		Context ctx = IOIOScript.s_activity;
		    	WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wm.getConnectionInfo();
				if (authed) macAddress=wifiInfo.getMacAddress();
	    	}
	    	catch (Exception ex)
	    	{
	    	}
	    	
	    	String cloudKey = authed ? Utils.LoadText(IOIOScript.s_activity, "CloudKey", null, IOIOScript.m_prefsId) : null;	
	    	String premium="";
	    	if (ChromeClient.s_premium) premium = ChromeClient.s_premiumLevel;
	    	String platform="Android";
	    	if (ChromeClient.s_things) platform="AndroidTV";
	    	
        	// The JSON is built by string concatenation, so a null string field appears as the
        	// quoted text, for example "macaddress":"null".
        	String json = "{\"status\":\"ok\", \"lastprog\":\"" + lastProg + "\", \"lastprogtype\":\"" + lastProgType + "\", \"appname\":\"" + IOIOScript.m_appName + 
    		"\", \"usepass\":" + usePass + ", \"devicename\":\"" + deviceName + "\", \"macaddress\":\"" + macAddress + "\", \"premium\":\"" + premium + 
    		"\", \"platform\":\"" + platform + "\", \"embedded\":false, \"version\":" + 
    		ChromeClient.m_dsVersion + ", \"experiments\":" + experiments + ", \"dispwidth\":" + IOIOScript.m_displayWidth + ", \"dispheight\":" +
    		IOIOScript.m_displayHeight + ", \"cloudKey\":\"" + cloudKey + "\", \"language\":\"" + uiLang + "\", \"commands\":\"" + cmds + "\"}";
    		
        	writer.println(json);
        	
    		// The connect event fires after the reply is written.
    		IOIOScript.s_activity.FireIdeEvent("OnIDE( 'connect' )", true);
        	
        	return;
        }
        
        if (cmd.equals("login"))
        {
            String passEnc = req.getParameter("pass");
            // The password arrives Base64-encoded and is decoded as UTF-8 text.
            byte[] data = Base64.decode(passEnc, Base64.DEFAULT);
            String pass = new String(data, "UTF-8");
            
            if (App.log) android.util.Log.d("NxtJetty", "IDE login request");
            
            String ip = req.getRemoteAddr();
            String storedPass = Utils.LoadText(IOIOScript.s_activity, "Password", null, IOIOScript.m_prefsId);
            // The request is rejected only when passwords are on, the text differs from the stored
            // one and the caller is not 127.0.0.1. When no password is stored, storedPass is null
            // and every remote login fails.
            if (usePass && !pass.equals(storedPass) && !ip.equals("127.0.0.1"))
            {
        		if (App.log) android.util.Log.d("NxtJetty", "password mismatch");
        		
            	writer.println("{\"status\":\"access denied\"}");
    		  
            	// Example: the first three mismatches return at once; the fourth sleeps this
            	// request thread for 3 s and then sets the counter back to 0.
            	if (++loginFailures>3)
            	{
            		try {
            			Thread.sleep(3000);
            			loginFailures = 0;
            		}
            		catch (Exception ex) {}
            	}
            	
            	return;
            }
            
            // This runs after any accepted login, including a login from a local caller or one
            // with passwords off, and marks the session as logged in for every later command.
            sessionPasswords.put(session.getId(), pass);

        	writer.println("{\"status\":\"ok\"}");
        	
        	return;
        }
        
        String ip = req.getRemoteAddr();
        if (App.log) Log.d("NxtJetty", "IDE client IP: " + ip);
        
        String pass = null;
        pass = (String)sessionPasswords.get(session.getId());
            
        // Same rule as login: local callers and the passwords-off setting skip the session check.
        if (usePass && pass == null && !ip.equals("127.0.0.1"))
        {
        	writer.println("{\"status\":\"access denied\"}");
        	return;
        }
        
        if (cmd.equals("list"))
        {
        	String dir = req.getParameter("dir");
        	
        	dir = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + dir;
        	// The ".." test runs on the full concatenated path, so it also catches ".." in the app
        	// name or the dev path; a match returns with an empty body.
        	if (dir.indexOf("..")!=-1) {
        		return;
        	}
        	
        	String list = Utils.ListDir(dir, "", ",", Boolean.TRUE, 0, "", true, false, false, false, false, false, false);
        	// ListDir's comma-joined output is placed between the brackets unchanged.
        	String json = "{\"status\":\"ok\", \"list\":[" + list + "]}";
        	writer.println(json);
        }
        
        else if (cmd.equals("getsamples"))
        {
        	String type = req.getParameter("type");
        	String samples;
        	// Only type "dsj" selects "_DsjSamples"; any other type reads "_Samples".
        	if ( type.equals("dsj") )
        		samples = Utils.LoadText(IOIOScript.s_activity, "_DsjSamples", null, "spremote");
        	else
        		samples = Utils.LoadText(IOIOScript.s_activity, "_Samples", null, "spremote");
        	String json = "{\"status\":\"ok\", \"samples\":\"" + samples + "\"}";
        	writer.println(json);
        }
        
        else if (cmd.equals("getplugins"))
        {
        	// Plugin and extension lists are read from the "spremote" preferences and returned as
        	// one string each.
        	String plugins = Utils.LoadText(IOIOScript.s_activity, "_Plugins", null, "spremote");
        	String json = "{\"status\":\"ok\", \"plugins\":\"" + plugins + "\"}";
        	writer.println(json);
        }
        
        else if (cmd.equals("getextensions"))
        {
        	String extensions = Utils.LoadText(IOIOScript.s_activity, "_Extensions", null, "spremote");
        	
        	String json = "{\"status\":\"ok\", \"extensions\":\"" + extensions + "\"}";
        	writer.println(json);
        }
        
        else if (cmd.equals("add"))
        {
        	String prog = req.getParameter("prog");
        	String type = req.getParameter("type");
        	String template = req.getParameter("template");
        	// Each program gets its own folder named after prog. Example: prog "Demo" with type
        	// "python" gives <base>/Demo/Demo.py, and any unlisted type falls back to Demo.js.
        	String file = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + prog;
        	String fileName = file + "/" + prog + ".js";
        	if (type.equals("html")) fileName = file + "/" + prog + ".html";
        	else if (type.equals("python")) fileName = file + "/" + prog + ".py";
        	else if (type.equals("node-red")) fileName = file + "/" + "red.txt";
        	else if (type.equals("dsj")) fileName = file + "/" + prog + ".dsj";
        	
        	// A prog that contains ".." also lands in the else branch, so it is reported as "file
        	// exists".
        	if (!Utils.FileExists(fileName, "") && prog.indexOf("..")==-1)
        	{
        		Utils.MakeDir(file, "");
        		// Writes a "~package.json" marker holding ChromeClient.m_version into the new
        		// program folder.
        		Utils.WriteFile(file + "/~package.json", "{ ds_version:" + ChromeClient.m_version + " }", "", "");
        		String ss = null;
        		if (type.equals("html"))
        		{
        			// For html only the fixed Template.html is copied, and the template parameter
        			// is not used.
        			ss = IOIOScript.s_activity.m_chromeClient.m_if.ReadFile("/assets/Html/Template.html");
        		}
        		else if (type.equals("node-red"))
        		{
        			// node-red copies the whole template folder and leaves ss null, so nothing is
        			// written to red.txt here.
        			IOIOScript.s_activity.m_chromeClient.m_if.ExtractAssets("templates/" + type + "/" + template, file);
        		}
        		else
        		{
        			String extension = "js";
        			if (type.equals("python")) extension="py";
        			else if (type.equals("dsj")) extension="dsj";
        			// Strips the device labels, so "Phone: Simple" becomes "Simple".
        			template = template.replace("Phone:", "");
        			template = template.replace("Tablet:", "");
        			template = template.trim();
        			// Copies the whole template folder into the program folder, deletes the copy
        			// of the template's main file, then reads that file again from assets so it
        			// can be written under the program's own name. Example: template "Simple" and
        			// prog "Demo" remove Simple.js and write its text to Demo.js.
        			IOIOScript.s_activity.m_chromeClient.m_if.ExtractAssets("templates/" + type + "/" + template, file);
        			Utils.DeleteFile(file + "/" + template + "." + extension, "");
        			String basePath = "/assets/templates/" + type + "/" + template + "/";
        			ss = IOIOScript.s_activity.m_chromeClient.m_if.ReadFile(basePath + template + "." + extension);
        		}
        		if (ss!=null) Utils.WriteFile(fileName, ss, "", "");
        		
        		// The Java literal \\\" puts a backslash and a quote into the event text, so the
        		// name stays quoted inside the quoted event string.
        		IOIOScript.s_activity.FireIdeEvent("OnIDE( 'onAdd', \\\"" + prog + "\\\", \\\"" + type + "\\\" )", true);
        		IOIOScript.s_activity.FireIdeEvent("OnIDE( 'refresh' )", true);

        		writer.println("{\"status\":\"ok\"}");
        	}
        	else
        	{
        		writer.println("{\"status\":\"file exists\"}");
        	}
        }
        
        else if (cmd.equals("new"))
        {
        	String name = req.getParameter("file");
        	String fileName = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + name;
        	// An empty name or one containing ".." returns with an empty body.
        	if (name.length()>0 && name.indexOf("..")==-1)
        	{
		    	if (!Utils.FileExists(fileName, ""))
		    	{
		    		Utils.WriteFile(fileName, "", "", "");
		    		
		    		writer.println("{\"status\":\"ok\"}");
		    	}
		    	else
		    	{
		    		writer.println("{\"status\":\"file exists\"}");
		    	}
        	}
        }
        
        else if (cmd.equals("mkdir"))
        {
        	String name = req.getParameter("name");
        	String dirName = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + name;
        	if (name.length()>0 && name.indexOf("..")==-1)
        	{
				// There is no existence check here, so an existing directory is still answered
				// "ok".
				Utils.MakeDir(dirName, "");
	    		
	    		writer.println("{\"status\":\"ok\"}");
        	}
        }
        
        else if (cmd.equals("setprog"))
        {
        	String prog = req.getParameter("prog");
        	String mode = req.getParameter("mode");
        	
    		// The reply is sent before the event, and mode "red" goes out as a broadcast instead
    		// of an IDE event.
    		writer.println("{\"status\":\"ok\"}");
    		
        	if (mode!=null && mode.equals("red"))
        		IOIOScript.s_activity.BroadcastMsg("setprog", prog, false);        	
        	else
        		IOIOScript.s_activity.FireIdeEvent("OnIDE( 'setprog', \\\"" + prog + "\\\" )", true);
        }
        
        else if (cmd.equals("run"))
        {
        	// When the app is not running in Chrome and no dev path is active, the running
        	// activity is killed before the new program starts.
        	if (!IOIOScript.s_isChrome && appliedDevPath.length()==0)
        		IOIOScript.s_activity.m_chromeClient.m_if.KillActivity(true);
        	String prog = req.getParameter("prog");
        	// A prog containing ".." is answered "file not found" and nothing runs.
        	if (prog.indexOf("..")==-1)
        	{
        		//Reload developed app in browser
        		if (appliedDevPath.length()>0)
        			IOIOScript.s_activity.BroadcastMsg("cmd", "reload", false);
        		else
        			IOIOScript.s_activity.FireIdeEvent("OnIDE( 'run', \\\"" + prog + "\\\" )", true);
	    		
	    		writer.println("{\"status\":\"ok\"}");
	    		
	    		// Saved as "_LastApp", the value getinfo later reports as lastprog.
	    		Utils.SaveText(IOIOScript.s_activity.m_context, "_LastApp", prog, "spremote");
        	}
        	else
        	{
        		writer.println("{\"status\":\"file not found\"}");
        	}
        }
        
        else if (cmd.equals("demo"))
        {
        	if (!IOIOScript.s_isChrome)
        		IOIOScript.s_activity.m_chromeClient.m_if.KillActivity(false);
        	String code = req.getParameter("code");
        	code = Escape.escapeJavaScript(code);
        	//Escape backslashes again
        	code = code.replace("\\", "\\\\\\");
        	IOIOScript.s_activity.FireIdeEvent("OnIDE( 'demo', \\\"" + code + "\\\" )", true);
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("execute"))
        {
        	String target = req.getParameter("mode");
        	String code = req.getParameter("code");
        	// Only target "app" kills the activity first; the code goes straight to FireEvent on
        	// mWebView.
        	if (!IOIOScript.s_isChrome && target.equals("app"))
        		IOIOScript.s_activity.m_chromeClient.m_if.KillActivity(false);
        	IOIOScript.s_activity.FireEvent( "OnIDE( 'execute','" + target + "',\"" + code + "\" )", 1, IOIOScript.s_activity.mWebView, false, false );
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("exec"))
        {
        	String code = req.getParameter("code");
        	// NO_WRAP keeps the Base64 text on one line inside the event string; getBytes uses the
        	// platform default charset.
        	String codeBase64 = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP);
        	IOIOScript.s_activity.FireIdeEvent("OnIDE( 'exec', atob2(\\\"" + codeBase64 + "\\\") )", true);
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("sample"))
        {
        	if (!IOIOScript.s_isChrome)
        		IOIOScript.s_activity.m_chromeClient.m_if.KillActivity(false);
        	String name = req.getParameter("name");
        	IOIOScript.s_activity.FireIdeEvent("OnIDE( 'sample', \\\"" + name + "\\\" )", true);
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("downloadspk"))
        {
        	String url = req.getParameter("url");
        	IOIOScript.s_activity.FireIdeEvent("OnIDE( 'downloadspk', \\\"" + url + "\\\" )", true);
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("stop"))
        {
        	// On non-Chrome builds the activity is killed; on Chrome the app is sent a "Back"
        	// action instead.
        	if (!IOIOScript.s_isChrome)
        		IOIOScript.s_activity.m_chromeClient.m_if.KillActivity(false);
        	else
        		IOIOScript.s_activity.BroadcastMsg("Action", "Back", false);
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("stopall"))
        {
        	// Same behaviour as "stop".
        	if (!IOIOScript.s_isChrome)
        		IOIOScript.s_activity.m_chromeClient.m_if.KillActivity(false);
        	else
        		IOIOScript.s_activity.BroadcastMsg("Action", "Back", false);
    		writer.println("{\"status\":\"ok\"}");
        }
        
        else if (cmd.equals("delete"))
        {
        	String name = req.getParameter("file");
        	String fileName = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + name;
        	if (name.length()>0 && name.indexOf("..")==-1)
        	{
        		// Directories go to DeleteDir and anything else to DeleteFile; an empty name or
        		// one containing ".." returns with an empty body.
        		if (Utils.IsDir(IOIOScript.s_activity.getAssets(), fileName, ""))
        			Utils.DeleteDir(fileName, "");
        		else        		
        			Utils.DeleteFile(fileName, "");
        		
        		IOIOScript.s_activity.FireIdeEvent("OnIDE( 'refresh' )", true);
	    		writer.println("{\"status\":\"ok\"}");
        	}
        }
        
        else if (cmd.equals("rename"))
        {
        	String file = req.getParameter("file");
        	String newName = req.getParameter("newname");
        	String filePath = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + file;
        	String newPath = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + newName;
        	// Only newName has to be non-empty; both names must be free of "..".
        	if (newName.length()>0 && newName.indexOf("..")==-1 && file.indexOf("..")==-1)
        	{
        		Utils.RenameFile(filePath, newPath, "");
        		// The refresh event fires only when the new name contains a dot, for example
        		// "main.js" but not "lib".
        		if (newName.indexOf(".")>-1)
        			IOIOScript.s_activity.FireIdeEvent("OnIDE( 'refresh' )", true);	
	    		writer.println("{\"status\":\"ok\"}");
        	}
        }
        
        else if (cmd.equals("get"))
        {
        	String fileName = req.getParameter("file");
        	String fileName2 = "/sdcard/" + IOIOScript.m_appName + this.appliedDevPath + "/" + fileName;
        	
        	//Paths outside /assets are resolved under the app folder
        	if (!fileName.startsWith("/assets")) fileName = fileName2;
        	
        	// The ".." test also covers /assets paths, which are not put under the app folder.
        	if (fileName.length()>0 && fileName.indexOf("..")==-1)
        	{
        		String buffer;
        		// substring(8) drops the 8-character prefix "/assets/", so
        		// "/assets/Html/Template.html" is read from the asset manager as
        		// "Html/Template.html".
        		if (fileName.startsWith("/assets"))
        			buffer = Utils.ExtractAsssetToString(IOIOScript.s_activity.getAssets(), fileName.substring(8));
        		else
        			buffer = Utils.ReadFile(fileName, "");
        		// A null buffer becomes "file not found", and the contents are escaped so they can
        		// sit inside the JSON string.
        		String json = buffer == null ? "{\"status\":\"file not found\"}" : "{\"status\":\"ok\", \"file\":\"" + Escape.escapeJavaScript(buffer) + "\"}";
        		writer.println(json);
        	}
        	else {
        		writer.println("{\"status\":\"file not found\"}");
        	}
        }
        
        else {
        	writer.println("{\"status\":\"unknown command\"}");
        }
    }
}
