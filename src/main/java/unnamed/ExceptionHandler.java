package unnamed;

/**
 * Stands in for the coroutine exception handler: a failed task goes to the thread's handler.
 */
public final class ExceptionHandler
{
	public static void handleException(Throwable t)
	{
		Thread th = Thread.currentThread();
		th.getUncaughtExceptionHandler().uncaughtException(th, t);
	}
}
