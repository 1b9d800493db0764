package unnamed;

// Stand-in for a library holder of one pending runnable (ActionRunnable kind 6 runs and clears it).
public class PendingRunnableHolder {
	public Runnable pendingRunnable;
}
