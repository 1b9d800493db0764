package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Stand-in for a serial executor: runs its tasks one at a time, in order, on the backing executor.
public final class SerialTaskExecutor implements Executor {
	public final Executor backing;
	public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
	public Runnable active;

	public SerialTaskExecutor(Executor backing) {
		this.backing = backing;
	}

	@Override
	public synchronized void execute(final Runnable r) {
		tasks.add(new Runnable() {
			public void run() {
				try {
					r.run();
				} finally {
					scheduleNext();
				}
			}
		});
		if (active == null) scheduleNext();
	}

	synchronized void scheduleNext() {
		if ((active = tasks.poll()) != null) backing.execute(active);
	}
}
