/*
 * Abstract type that joins Jetty's WebSocket parser and generator interfaces and adds nothing of
 * its own.
 */
package unnamed;

import org.eclipse.jetty.websocket.WebSocketGenerator;
import org.eclipse.jetty.websocket.WebSocketParser;

public abstract class AbstractPartReader implements WebSocketParser, WebSocketGenerator {
}
