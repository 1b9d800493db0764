package com.lanrino.ioioscript;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.HandlerBase;
import unnamed.HandlerList;
import unnamed.JettyRequestHolder;
import unnamed.JettyResponse;
import unnamed.MimeKeys;
import unnamed.MimeTypes;
import unnamed.PathRewriteHandler;
import unnamed.ResourceHandler;
import unnamed.ResourceInfo;
import unnamed.Rule;
import unnamed.RewriteRule;
import unnamed.ServletHolder;
import unnamed.ServletRouter;
import unnamed.TaskRunner;
import unnamed.ValueList;
import unnamed.WebServer;

public class JettyServer {
	
	public final WebServer jettyServer;
		
	public final HandlerList handlerList = new HandlerList();
	
	public static ResourceHandlerEx resourceHandler;
	
	public static volatile String s_options = "";
	
	public JettyServer(String options) { 
		s_options = options.toLowerCase(Locale.ROOT);
		
		if (App.log) android.util.Log.d("Nxt", "Creating Jetty server on port 8088");
		
		jettyServer = new WebServer(0);
	}
		
	public ChatWebSocketHandler chatHandler;
	public void Debug(String text)
	{
		text=text.replaceAll("\n", "<br>");
		if (chatHandler!=null) chatHandler.SendMessage(text, null, -1);
	}
	
	public void Log(String source, String text)
	{
		if (App.log) android.util.Log.d("Nxt", source+text);
	}
	
	public void SendMessages()
	{
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		TaskRunner runner = new TaskRunner(this, 21);
		scheduler.scheduleAtFixedRate(runner, 2, 2, TimeUnit.SECONDS );
	}
	
	public String onOpenScript = null;
	public String onCloseScript = null;
	public void SetOnOpen(String onOpen)
	{
		onOpenScript=onOpen;
		if (chatHandler!=null)
			chatHandler.m_onOpen=onOpen;
	}
	
	public void SetOnClose(String onClose)
	{
		onCloseScript=onClose;
		if (chatHandler!=null)
			chatHandler.m_onClose=onClose;
	}
	
	public void SetOptions(String options) { 
		s_options = options.toLowerCase(Locale.ROOT);
	}
	
	public void Start()
	{
		IPFilterHandler ipHandler = new IPFilterHandler();
		handlerList.addHandler(ipHandler);
		
		resourceHandler = new ResourceHandlerEx();
		MimeTypes jmt = resourceHandler.getMimeTypes();
		if (jmt._mimeMap==null) jmt._mimeMap = new HashMap();
		jmt._mimeMap.put(MimeKeys.key("mjs"), MimeTypes.normalizeMimeType("text/javascript"));
		if (jmt._mimeMap==null) jmt._mimeMap = new HashMap();
		jmt._mimeMap.put(MimeKeys.key("wasm"), MimeTypes.normalizeMimeType("application/wasm"));
		resourceHandler.setMimeTypes(jmt);		
		PathRewriteHandler prh = new PathRewriteHandler();
		//Shortcut for editor
		RewriteRule mappingEdit = new RewriteRule();
		mappingEdit.from = "/edit";
		mappingEdit.to = "/.edit";
		prh.ruleSet.rules = (Rule[]) ValueList.append(prh.ruleSet.rules, mappingEdit, Rule.class);
		mappingEdit = new RewriteRule();
		mappingEdit.from = "/edit/*";
		mappingEdit.to = "/.edit";
		prh.ruleSet.rules = (Rule[]) ValueList.append(prh.ruleSet.rules, mappingEdit, Rule.class);
		handlerList.addHandler(prh);
		resourceHandler.setResourceBase(Utils.MapPaths("/sdcard/" + IOIOScript.m_appName, ""));		
		resourceHandler.setDirectoriesListed(true);
		String[] welcomes = { ".redirect.html", "index.html" };
		resourceHandler.setWelcomeFiles(welcomes);
		handlerList.addHandler(resourceHandler);
		
		ServletRouter servletHandler = new ServletRouter();
		servletHandler.init();
		ServletHolder upload = new ServletHolder(JettyFileUpload.class);
		ServletHolder ide = new ServletHolder(JettyIDE.class);
		servletHandler.addServlet(upload, "/upload");
		upload._initParams.put("IsIDE", "yes");
		servletHandler.addServlet(ide, "/ide");
		handlerList.addHandler(servletHandler);		
		
		chatHandler = new ChatWebSocketHandler();
		jettyServer.setHandler(chatHandler);
		chatHandler.setHandler(handlerList);
		chatHandler.m_onOpen=onOpenScript;
		chatHandler.m_onClose=onCloseScript;
		
		if (App.log) android.util.Log.d("Nxt", "Starting Jetty server...");
		
		jettyServer.start();
	}
	
	public void Stop(boolean remove)
	{
		if (App.log) android.util.Log.d("Nxt", "Stopping Jetty server...");
		
		jettyServer.stop();
		if (chatHandler!=null) chatHandler.stop();
		if (remove)
		{
			jettyServer.destroy();
			if (chatHandler!=null) chatHandler.destroy();
		}
	}
	
	public class IPFilterHandler extends HandlerBase { 
		@Override 
		public void handle(String target, 
		                   org.eclipse.jetty.server.Request baseRequest, 
		                   JettyRequestHolder request, 
		                   JettyResponse response) { 
			boolean local = false;
			if (s_options.contains("local")) local=true;
			if (local && !((org.eclipse.jetty.server.Request)request).getRemoteAddr().equals("127.0.0.1")) 
	        { 
				response.setStatus(403); 
				response.getWriter().println("Access Denied"); 
				baseRequest._handled = true; 
			} 
		} 
	}
	
	public class ResourceHandlerEx extends ResourceHandler
	{
	    @Override
	    public final void doResponseHeaders(JettyResponse  response, ResourceInfo resource, String fileName) {         
	        super.doResponseHeaders(response, resource, fileName);
	        response.setHeader("Pragma", "no-cache");
	        response.setHeader("Access-Control-Allow-Origin", "*");	
	    }	    
	}
}
