package unnamed;

import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

// Stand-in for the log of Jetty's AbstractConnector (private there), used by the acceptor loop.
public final class ServerBase {
	public static final Logger LOG = Log.getLogger("org.eclipse.jetty.server.AbstractConnector");
}
