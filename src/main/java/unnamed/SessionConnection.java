/*
 * Represents one WebSocket client of a chat handler. Opening stores the connection, registers it
 * in the handler's shared client set and applies the buffer size. Each text message may be echoed
 * to all clients and is passed to script, and closing removes the session. Every lifecycle step
 * fires the matching script callback, if set, with the session id and number.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ChatWebSocketHandler;
import com.lanrino.ioioscript.JavaScriptInterface;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.jetty.websocket.WebSocket;

public final class SessionConnection implements WebSocket.OnTextMessage
{
    public final String sessionId;
    public final int sessionNumber;
    public final ChatWebSocketHandler handler;
    public WebSocket.Connection connection;
    
    public SessionConnection(final ChatWebSocketHandler handler, final String sessionId) {
        this.handler = handler;
        this.sessionId = sessionId;
        // The handler's counter is pre-incremented, so sessions are numbered 1, 2, 3 in creation
        // order.
        sessionNumber = ++handler.counter;
    }
    
    @Override
    public final void onClose(int closeCode, String message) {
        handler.clients.remove(this);
        if (handler.m_onClose != null) {
            // Builds script text such as name(\"id\",2) with backslash-escaped quotes and passes
            // it to FireAppEvent.
            JavaScriptInterface.FireAppEvent(handler.m_onClose + "(\\\"" + sessionId + "\\\"," + sessionNumber + ")", false);
        }
    }
    
    @Override
    public final void onMessage(final String message) {
        try {
            // With reflect, the message goes to every open session including the sender; one
            // send failure aborts the rest and disconnects this session.
            if (handler.reflect) {
                final Iterator<SessionConnection> iterator = ((CopyOnWriteArraySet<SessionConnection>) handler.clients).iterator();
                while (iterator.hasNext()) {
                    iterator.next().connection.sendMessage(message);
                }

            }
            if (handler.m_onReceive != null) {
                // Base64 with flag 2 (NO_WRAP) yields a single line of letters, digits, '+', '/'
                // and '=', so the message text cannot contain a quote inside the generated call;
                // atob2 decodes it.
                JavaScriptInterface.FireAppEvent(handler.m_onReceive + "(atob2(\\\"" + Base64.encodeToString(message.getBytes(), 2) + "\\\"),\\\"" + sessionId + "\\\"," + sessionNumber + ")", false);
            }
        }
        catch (IOException ex) {
            Log.e("Nxt", "WebSock error: ", (Throwable)ex);
            connection.disconnect();
        }
    }
    
    @Override
    public final void onOpen(final WebSocket.Connection connection) {
        // The connection is stored before registration, so a broadcast from another session never
        // sees a null connection here.
        this.connection = connection;
        handler.clients.add(this);
        // Only a positive bufferSize overrides the connection's maximum text message size; zero or
        // a negative value leaves the default.
        if (handler.bufferSize > 0) {
            connection.setMaxTextMessageSize(handler.bufferSize);
        }
        if (App.log) {
            Log.d("Nxt", "WebSock buffer size:" + connection.getMaxTextMessageSize());
        }
        if (handler.m_onOpen != null) {
            JavaScriptInterface.FireAppEvent(handler.m_onOpen + "(\\\"" + sessionId + "\\\"," + sessionNumber + ")", false);
        }
    }
}
