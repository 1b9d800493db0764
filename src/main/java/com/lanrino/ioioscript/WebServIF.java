/*
 * Runs an embedded Jetty web server that serves static files, script-backed servlets, optional
 * redirects, an optional upload endpoint and WebSocket clients on one port. The constructor only
 * creates the server and its connector. Setters and AddServlet/AddRedirect collect settings in
 * fields. Start then builds the handler chain: the servlet handler, any redirect rules and the
 * static resource handler go into one HandlerList, and that list is wrapped by a
 * ChatWebSocketHandler set as the server's handler. Folder, redirects and upload settings are read
 * only in Start, so they must be set first. The open, receive and close callbacks also reach an
 * already running WebSocket handler.
 */
package com.lanrino.ioioscript;

import android.util.Log;

import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.rewrite.handler.RedirectPatternRule;
import org.eclipse.jetty.rewrite.handler.RewriteHandler;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;

public class WebServIF implements IBase
{
    /**
     * Static and overwritten by every constructor, so all instances share the event sink of the
     * one created last.
     */
    public static IEvent s_event;

    /**
     * Static and volatile: the last SetResponse from any instance or thread is the value all
     * readers see.
     */
    public static volatile String s_response;
    public String m_id;

    public final Server server;
    public String folder = null;
    public ChatWebSocketHandler chatHandler;
    public final ServletHandler servletHandler;
    public final HandlerList handlerList = new HandlerList();
    public String uploadFolder = null;
    public String onUpload = null;
    public String onReceive = null;
    public String onOpen = null;
    public String onClose = null;
    public final String options;
    /**
     * Keyed by source pattern, so adding the same source twice keeps only the later destination.
     */
    public HashMap<String, String> m_redirects = new HashMap<String, String>();

    /**
     * Adds two headers to every static file response: caching is disabled and any origin may fetch
     * the file.
     */
    public class ResourceHandlerEx extends ResourceHandler
    {
        @Override
        public final void doResponseHeaders(HttpServletResponse response, Resource resource, String mimeType)
        {
            super.doResponseHeaders(response, resource, mimeType);
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Access-Control-Allow-Origin", "*");
        }
    }

    public WebServIF(IEvent event, int port, String options)
    {
        s_event = event;
        // Lowercased once so the substring checks in Start ignore case, e.g. "ListDir,Upload"
        // enables both features.
        this.options = options.toLowerCase();
        if (App.log)
            Log.d("Nxt", "Creating Jetty server on port " + port);

        server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setPort(port);
        // Idle timeout is 300000 ms, that is 5 minutes (Jetty sets it on both the connector and its
        // manager) so long-lived WebSocket connections are not dropped early.
        connector.setMaxIdleTime(300000);
        server.setConnectors(new Connector[]{connector});

        // Created here, not in Start, so AddServlet calls made before Start register their
        // mappings on it.
        servletHandler = new ServletHandler();
    }

    public void AddRedirect(String source, String dest)
    {
        m_redirects.put(source, dest);
    }

    public void AddServlet(String path, String callback)
    {
        ServletHolder servHolder = new ServletHolder(JettyServlet.class);
        // Each servlet learns which script callback to run through its "callback" init parameter.
        servHolder.setInitParameter("callback", callback);
        servletHandler.addServletWithMapping(servHolder, path);
    }

    public void Disconnect(String sId, int delay)
    {
        // chatHandler is created only in Start, so this call and the two after it need the server
        // to have been started.
        chatHandler.Disconnect(sId, delay);
    }

    public String GetWebSockClients()
    {
        return chatHandler.GetWebSockClients();
    }

    public void SendText(String sId, String text, int delay)
    {
        chatHandler.SendMessage(sId, text, delay);
    }

    public void SetFolder(String path)
    {
        // Read only by Start; a change after Start does not move the served folder.
        this.folder = Utils.MapPaths(path, IOIOScript.s_baseDir);
    }

    @Override
    public void SetId(String id)
    {
        m_id = id;
    }

    public void SetName(String name)
    {
    }

    public void SetOnClose(String onClose)
    {
        // Before Start the value waits in the field for Start to copy it; after Start the live
        // handler is updated as well.
        this.onClose = onClose;
        if (chatHandler != null)
            chatHandler.m_onClose = onClose;
    }

    public void SetOnOpen(String onOpen)
    {
        this.onOpen = onOpen;
        if (chatHandler != null)
            chatHandler.m_onOpen = onOpen;

    }

    public void SetOnReceive(String onReceive)
    {
        this.onReceive = onReceive;
        if (chatHandler != null)
            chatHandler.m_onReceive = onReceive;
    }

    public void SetOnUpload(String onUpload)
    {
        // Unlike the WebSocket callbacks, this is passed as an init parameter in Start, so it must
        // be set before Start.
        this.onUpload = onUpload;
    }

    public void SetResponse(String response)
    {
        s_response = response;
    }

    public void SetUploadFolder(String path)
    {
        this.uploadFolder = Utils.MapPaths(path, IOIOScript.s_baseDir);
    }

    public void Start() throws Exception
    {
        // A HandlerList tries its handlers in order until one handles the request, so servlets win
        // over redirects, and both win over static files.
        handlerList.addHandler(servletHandler);

        if (!m_redirects.isEmpty())
        {
            RewriteHandler rewriteHandler = new RewriteHandler();
            for (String source : m_redirects.keySet())
            {
                String dest = m_redirects.get(source);

                // Each stored pair becomes its own rule, all held by one rewrite handler.
                RedirectPatternRule redirHandler = new RedirectPatternRule();
                redirHandler.setPattern(source);
                redirHandler.setLocation(dest);
                rewriteHandler.addRule(redirHandler);
            }
            handlerList.addHandler(rewriteHandler);
        }

        ResourceHandler resource_handler = new ResourceHandlerEx();

        if (folder != null)
            resource_handler.setResourceBase(folder);
        else
            resource_handler.setResourceBase(Utils.MapPaths("/sdcard/" + IOIOScript.m_appName, ""));

        if (options.indexOf("listdir") > -1)//listdir
        {
            resource_handler.setDirectoriesListed(true);
        }

        // With "nowelcome" the welcome file becomes __index__.html, so a folder's index.html is
        // not returned for a bare directory request.
        if (options.indexOf("nowelcome") > -1)
        {
            resource_handler.setWelcomeFiles(new String[]{"__index__.html"});
        }
        else
        {
            resource_handler.setWelcomeFiles(new String[]{"index.html"});
        }

        handlerList.addHandler(resource_handler);

        if (options.indexOf("upload") > -1)//upload
        {
            // Mapped at /upload on the servlet handler already in the list. Folder and OnUpload
            // are null if their setters were not called.
            ServletHolder uploadServlet = new ServletHolder(JettyFileUpload.class);
            uploadServlet.setInitParameter("IsIDE", "no");
            uploadServlet.setInitParameter("Folder", uploadFolder);
            uploadServlet.setInitParameter("OnUpload", onUpload);
            servletHandler.addServletWithMapping(uploadServlet, "/upload");
        }

        // The WebSocket handler is the outermost handler; it receives the options and the three
        // callbacks stored so far.
        chatHandler = new ChatWebSocketHandler();
        server.setHandler(chatHandler);
        chatHandler.setHandler(handlerList);
        chatHandler.SetOptions(options);
        chatHandler.m_onReceive = onReceive;
        chatHandler.m_onOpen = onOpen;
        chatHandler.m_onClose = onClose;

        if (App.log)
            Log.d("Nxt", "Starting Jetty server...");
        // Any startup failure, such as the port being taken, is thrown to the caller.
        server.start();
    }

    public void Stop(boolean destroy) throws Exception
    {
        if (App.log)
            Log.d("Nxt", "Stopping Jetty server...");
        server.stop();
        // With destroy false only stop runs; with true, Server.destroy also runs after stopping.
        if (destroy)
        {
            server.destroy();
        }
    }
}
