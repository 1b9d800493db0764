package unnamed;

// Stand-in for a library callback scheduled on a handler (ActionRunnable kind 7 fires it).
public class ScheduledCallback {
	public final Runnable action;

	public ScheduledCallback(Runnable action) {
		this.action = action;
	}

	public static void invoke(ScheduledCallback callback) {
		callback.action.run();
	}
}
