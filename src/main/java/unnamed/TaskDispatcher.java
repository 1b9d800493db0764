package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands in for a coroutine dispatcher: runs queue workers on its executor.
 */
public class TaskDispatcher
{
	public final Executor executor;

	public TaskDispatcher(Executor executor)
	{
		this.executor = executor;
	}

	public boolean isDispatchNeeded()
	{
		return true;
	}

	public void dispatch(LimitedTaskQueue queue, Runnable worker)
	{
		executor.execute(worker);
	}
}
