package unnamed;

import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

// Stand-in for the selector sets of Jetty's SelectorManager (private in the served jar), as
// TaskRunnable kind 9's selector loop reads them.
public abstract class SelectorThread {
	public static final Logger LOG = Log.getLogger("org.eclipse.jetty.io.nio");
	public SelectorHolder[] selectors;

	public abstract boolean isRunning();

	public abstract int getSelectorPriorityDelta();
}
