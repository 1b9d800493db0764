package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stands in for a limited-parallelism dispatcher's queue: tasks wait here for a worker
 * (EventRunnable kind 15).
 */
public final class LimitedTaskQueue
{
	public final TaskDispatcher dispatcher;
	public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

	public LimitedTaskQueue(TaskDispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	public Runnable nextTask()
	{
		return tasks.poll();
	}
}
