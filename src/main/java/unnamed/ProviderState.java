package unnamed;

import java.util.Collections;
import java.util.concurrent.Executor;

// Stand-in for emoji2's FontRequestMetadataLoader. No font provider serves emoji fonts here, so a
// registered callback is told of the failure on the loading executor.
public final class ProviderState {
	public final Object lock = new Object();
	public Executor executor;

	public void register(InitCallback callback) {
		Executor e;
		synchronized (lock) {
			e = executor;
		}
		if (e != null) e.execute(new TaskRunnable(Collections.singletonList(callback), 1, null));
	}
}
