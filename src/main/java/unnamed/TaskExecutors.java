package unnamed;

//Stand-in for Play services TaskExecutors.
public abstract class TaskExecutors
{
	public static final CallbackExecutor defaultExecutor = new CallbackExecutor();
}
