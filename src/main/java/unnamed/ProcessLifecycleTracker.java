package unnamed;

// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: counts of started and resumed
// activities, and which events the process registry was already sent.
public final class ProcessLifecycleTracker {
	public final androidx.lifecycle.a registry = new androidx.lifecycle.a();
	public int startedCount;
	public int resumedCount;
	public boolean pauseSent = true;
	public boolean stopSent = true;
}
