package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

// Stand-in for emoji2's loader callback of the background init: reports to the listener and
// shuts the loading executor down either way.
public final class InitCallback {
	public final InitListener listener;
	public final ThreadPoolExecutor executor;

	public InitCallback(InitListener listener, ThreadPoolExecutor executor) {
		this.listener = listener;
		this.executor = executor;
	}

	public void onInitialized() {
		executor.shutdown();
	}

	public void onFailed() {
		try {
			listener.onInitFailure(new RuntimeException("EmojiCompat font could not be loaded"));
		} finally {
			executor.shutdown();
		}
	}
}
