package unnamed;

// Stand-in for datatransport's WorkScheduler: where send tasks wait.
public interface TaskQueue {
	void enqueue(Runnable task);
}
