package unnamed;

import java.util.concurrent.Executor;

//Stand-in for the Play services tasks executor that completion listeners run on: here, at once.
public class CallbackExecutor implements Executor
{
	@Override
	public void execute(Runnable task)
	{
		task.run();
	}
}
