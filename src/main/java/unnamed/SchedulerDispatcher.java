package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Stand-in for the kotlinx.coroutines scheduler dispatcher: a pool sized to the processors.
public class SchedulerDispatcher
{
	public final Pool pool = new Pool(Math.max(2, Runtime.getRuntime().availableProcessors()));

	public static final class Pool
	{
		final ExecutorService exec;

		Pool(int threads)
		{
			exec = Executors.newFixedThreadPool(threads);
		}

		public void dispatch(Runnable task, TaskModes mode)
		{
			exec.execute(task);
		}
	}
}
