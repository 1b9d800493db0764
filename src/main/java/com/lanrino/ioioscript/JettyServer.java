/*
 * Builds, starts and stops the embedded Jetty server that serves the app folder, the /ide command
 * servlet and the /upload servlet on s_port. ChatWebSocketHandler is the top handler and wraps a
 * HandlerList, which tries the origin/IP filter, the /edit rewrite rules, the static resource
 * handler and the session-wrapped servlets in that order until one marks the request handled. The
 * constructor binds the port, Start assembles the chain, and Stop shuts it down. Open and close
 * scripts set before Start are stored and copied onto the chat handler when Start creates it.
 */
package com.lanrino.ioioscript;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import java.io.IOException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.http.MimeTypes;
import org.eclipse.jetty.rewrite.handler.RewriteHandler;
import org.eclipse.jetty.rewrite.handler.RewritePatternRule;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import unnamed.TaskRunner;

public class JettyServer {
	
	public final Server jettyServer;
		
	public final HandlerList handlerList = new HandlerList();
	
	/**
	 * Static so that JettyIDE can repoint its resource base while the server runs.
	 */
	public static ResourceHandlerEx resourceHandler;
	
	public static volatile String s_options = "";
	
	//The port IDE clients connect to
	public static int s_port = 8088;
	
	/**
	 * The port is read here, so changing s_port after construction does not move this server.
	 */
	public JettyServer(String options) { 
		s_options = options.toLowerCase(Locale.ROOT);
		
		if (App.log) android.util.Log.d("Nxt", "Creating Jetty server on port " + s_port);
		
		jettyServer = new Server(s_port);
	}
		
	public ChatWebSocketHandler chatHandler;
	/**
	 * Newlines become <br> before sending; before Start the text is dropped because chatHandler is
	 * still null.
	 */
	public void Debug(String text)
	{
		text=text.replaceAll("\n", "<br>");
		if (chatHandler!=null) chatHandler.SendMessage(text, null, -1);
	}
	
	public void Log(String source, String text)
	{
		if (App.log) android.util.Log.d("Nxt", source+text);
	}
	
	/**
	 * Each call creates a new single-thread scheduler that first runs the TaskRunner after 2 s and
	 * then every 2 s.
	 */
	public void SendMessages()
	{
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		TaskRunner runner = new TaskRunner(this, 21);
		scheduler.scheduleAtFixedRate(runner, 2, 2, TimeUnit.SECONDS );
	}
	
	public String onOpenScript = null;
	public String onCloseScript = null;
	/**
	 * Kept in a field so that Start can apply it, and pushed to the live handler when one exists.
	 */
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
	
	public void Start() throws Exception
	{
		// Added first, so a rejected request is marked handled before any later handler sees it.
		IPFilterHandler ipHandler = new IPFilterHandler();
		handlerList.addHandler(ipHandler);
		
		resourceHandler = new ResourceHandlerEx();
		MimeTypes jmt = resourceHandler.getMimeTypes();
		// Adds types that the default Jetty table may lack, so browsers accept .mjs modules and
		// .wasm files.
		jmt.addMimeMapping("mjs", "text/javascript");
		jmt.addMimeMapping("wasm", "application/wasm");
		resourceHandler.setMimeTypes(jmt);		
		RewriteHandler prh = new RewriteHandler();
		//Shortcut for editor
		RewritePatternRule mappingEdit = new RewritePatternRule();
		mappingEdit.setPattern("/edit");
		mappingEdit.setReplacement("/.edit");
		prh.addRule(mappingEdit);
		// The second rule covers sub-paths, so both "/edit" and "/edit/x" become "/.edit".
		mappingEdit = new RewritePatternRule();
		mappingEdit.setPattern("/edit/*");
		mappingEdit.setReplacement("/.edit");
		prh.addRule(mappingEdit);
		handlerList.addHandler(prh);
		// Initial base is the app folder; JettyIDE switches it to a dev sub-path later.
		resourceHandler.setResourceBase(Utils.MapPaths("/sdcard/" + IOIOScript.m_appName, ""));		
		resourceHandler.setDirectoriesListed(true);
		// In a directory, .redirect.html is served before index.html when both exist.
		String[] welcomes = { ".redirect.html", "index.html" };
		resourceHandler.setWelcomeFiles(welcomes);
		handlerList.addHandler(resourceHandler);
		
		ServletHandler servletHandler = new ServletHandler();
		ServletHolder upload = new ServletHolder(JettyFileUpload.class);
		ServletHolder ide = new ServletHolder(JettyIDE.class);
		servletHandler.addServletWithMapping(upload, "/upload");
		upload.setInitParameter("IsIDE", "yes");
		servletHandler.addServletWithMapping(ide, "/ide");
		// JettyIDE calls getSession(true), which needs a session manager above the servlets
		SessionHandler sessions = new SessionHandler();
		sessions.setHandler(servletHandler);
		handlerList.addHandler(sessions);		
		
		chatHandler = new ChatWebSocketHandler();
		// The chat handler is the server's root and wraps the whole list, so every request passes
		// through it first.
		jettyServer.setHandler(chatHandler);
		chatHandler.setHandler(handlerList);
		// Copies the scripts stored by SetOnOpen and SetOnClose before Start.
		chatHandler.m_onOpen=onOpenScript;
		chatHandler.m_onClose=onCloseScript;
		
		if (App.log) android.util.Log.d("Nxt", "Starting Jetty server...");
		
		jettyServer.start();
	}
	
	public void Stop(boolean remove) throws Exception
	{
		if (App.log) android.util.Log.d("Nxt", "Stopping Jetty server...");
		
		jettyServer.stop();
		if (chatHandler!=null) chatHandler.stop();
		if (remove)
		{
			// With remove set, the server and the chat handler are also destroyed, not only
			// stopped.
			jettyServer.destroy();
			if (chatHandler!=null) chatHandler.destroy();
		}
	}
	
	/**
	 * Marks a request handled only when it rejects it; otherwise the HandlerList moves on to the
	 * next handler.
	 */
	public class IPFilterHandler extends AbstractHandler { 
		@Override 
		public void handle(String target, 
		                   org.eclipse.jetty.server.Request baseRequest, 
		                   HttpServletRequest request, 
		                   HttpServletResponse response) throws IOException { 
			boolean local = false;
			if (s_options.contains("local")) local=true;
			//A page of another site (in a browser on the device or on a machine that has logged in) names
			//that site as the Origin or Referer of its requests: it gets no access to the IDE or the files
			String from = request.getHeader("Origin") != null ? request.getHeader("Origin") : request.getHeader("Referer");
			boolean foreign = from != null && !from.matches("https?://" + Pattern.quote(String.valueOf(request.getHeader("Host"))) + "(/.*)?");
			if ((local && !request.getRemoteAddr().equals("127.0.0.1")) || foreign) 
	        { 
				response.setStatus(403); 
				response.getWriter().println("Access Denied"); 
				baseRequest.setHandled(true); 
			} 
		} 
	}
	
	public class ResourceHandlerEx extends ResourceHandler
	{
	    /**
	     * Every static file response also gets no-cache and Access-Control-Allow-Origin "*"
	     * headers.
	     */
	    @Override
	    public final void doResponseHeaders(HttpServletResponse  response, Resource resource, String fileName) {         
	        super.doResponseHeaders(response, resource, fileName);
	        response.setHeader("Pragma", "no-cache");
	        response.setHeader("Access-Control-Allow-Origin", "*");	
	    }	    
	}
}
