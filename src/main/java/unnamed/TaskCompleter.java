package unnamed;

//Stand-in for Play services TaskCompletionSource: ends its task with a result or an exception.
public class TaskCompleter
{
	public final CompletionTask task = new CompletionTask();

	public boolean setResult(Object result)
	{
		if (task.complete) return false;
		task.result = result;
		task.complete = true;
		task.flushListeners();
		return true;
	}

	public boolean setException(Exception e)
	{
		if (task.complete) return false;
		task.exception = e;
		task.complete = true;
		task.flushListeners();
		return true;
	}
}
