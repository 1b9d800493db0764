package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Stand-in for the CameraX HandlerScheduledFuture resolver (CallbackToFutureAdapter.Resolver):
 * gives the task the completer its run() ends the future with.
 */
public final class FutureResolver
{
	public final DelayedFutureTask task;
	public final Handler handler;
	public final Callable callable;

	public FutureResolver(DelayedFutureTask task, Handler handler, Callable callable, int kind, boolean unused)
	{
		this.task = task;
		this.handler = handler;
		this.callable = callable;
	}

	//Makes the future and hands its completer to the task.
	public ResolvableFuture resolve()
	{
		ResolvableFuture future = new ResolvableFuture();
		task.pending.set(new CompletionCallback(future));
		return future;
	}
}
