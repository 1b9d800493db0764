package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for a queued thread pool's state: its jobs, threads and idle shrinking. TaskRunner
 * kind 26 is the loop each pool thread runs.
 */
public final class ThreadPoolWorker
{
	public static final PoolLogger log = new PoolLogger("ThreadPool");

	public final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<Runnable>();
	public final ConcurrentLinkedQueue<Thread> threads = new ConcurrentLinkedQueue<Thread>();
	public final AtomicInteger threadCount = new AtomicInteger();
	public final AtomicInteger idleCount = new AtomicInteger();
	public final AtomicLong lastShrinkTime = new AtomicLong();
	public final int minThreads;
	public final int idleTimeoutMs;
	public volatile boolean running = true;

	public ThreadPoolWorker(int minThreads, int idleTimeoutMs)
	{
		this.minThreads = minThreads;
		this.idleTimeoutMs = idleTimeoutMs;
	}

	public boolean isRunning()
	{
		return running;
	}
}
