package unnamed;

import androidx.lifecycle.LifecycleRegistry;

// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: counts of started and resumed
// activities, and which events the process registry was already sent.
public final class ProcessLifecycleTracker {
	public final LifecycleRegistry registry = new LifecycleRegistry();
	public int startedCount;
	public int resumedCount;
	public boolean pauseSent = true;
	public boolean stopSent = true;
}
