package com.lanrino.ioioscript;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.http.HttpServletRequest;
import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketHandler;

import unnamed.EventRunnable;
import unnamed.SessionConnection;

public class ChatWebSocketHandler extends WebSocketHandler {
    
    public String options;
    public final CopyOnWriteArraySet<SessionConnection> clients =
            new CopyOnWriteArraySet<SessionConnection>();

    public static void Log(String key, String log)
    {
    	if(App.log) Log.d("Nxt", key + log);
    }
    
    public static final int DEFAULT_LIMIT = 0;
    public int counter = 0;
    public int bufferSize = 0;
    public boolean reflect = false;
    
    public void Disconnect(String remoteAddress, int clientId)
    {
    	for (SessionConnection client :clients) {
    		if((remoteAddress == null || client.sessionId.equals(remoteAddress)) && (clientId<0 || clientId == client.sessionNumber))
    			client.connection.disconnect();
    	}
    }
    
    public String m_onReceive = null;
    public String m_onOpen = null;
    public String m_onClose = null;
    
    public String GetWebSockClients()
    {
    	String clients = "";
    	for (SessionConnection client :this.clients)
    	{    			
    		if(clients.length()>0)clients += ",";
    		clients += "{remoteAddress:\"" + client.sessionId + "\",id:"+ client.sessionNumber + "}";
    	}
    	return "[" + clients + "]";
    }
    
    public void SendMessage(String message, String remoteAddress, int clientId)
    {
    	for (SessionConnection client :clients) {
    		if((remoteAddress == null || client.sessionId.equals(remoteAddress)) && (clientId<0 || clientId == client.sessionNumber))
      			SendMessage(client, message);
    	}
    }
    
    public void SetOptions(String options)
    {
    	this.options = options;
    	if(this.options.contains("reflect"))
    		reflect = true;
    	else
    		reflect = false;
    	
    	if(this.options.contains("ws_64k"))
    		bufferSize = 64 * 1024; 
    	else if(this.options.contains("ws_128k"))
    		bufferSize = 128 * 1024; 
    	else if(this.options.contains("ws_512k"))
    		bufferSize = 512 * 1024; 
    	else if(this.options.contains("ws_1m"))
    		bufferSize = 1024 * 1024; 
    	else if(this.options.contains("ws_5m"))
    		bufferSize = 5 * 1024 * 1024; 
    	else if(this.options.contains("ws_10m"))
    		bufferSize = 10 * 1024 * 1024; 
    }

    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
        String remoteAddress = request.getRemoteAddr();
        if(App.log) Log.i("Nxt", "WebSock connected: " + remoteAddress);
        return new SessionConnection(this, remoteAddress);
    }

    public void SendMessage(final SessionConnection con, final String message)
    {
    	if(!ChromeClient.s_isService)
    	{
			try {
				con.connection.sendMessage(message);
			} catch (IOException e) {
				if(App.log)
				Log.d("Nxt", "Failed to send message to client");
			}
    	}
    	else
    	{
    		// Services send from a background thread
    		new Thread(new EventRunnable(6, con, message, false)).start();
    	}
    }
}
