package unnamed;

import java.util.concurrent.Executor;

// Stand-in for datatransport's executor-backed task queue.
public final class ExecutorTaskQueue implements TaskQueue {
	public final Executor executor;

	public ExecutorTaskQueue(Executor executor) {
		this.executor = executor;
	}

	@Override
	public void enqueue(Runnable task) {
		executor.execute(task);
	}
}
