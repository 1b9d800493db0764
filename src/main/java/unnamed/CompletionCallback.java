package unnamed;

//Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer: ends its future once.
public final class CompletionCallback
{
	public final ResolvableFuture future;

	public CompletionCallback(ResolvableFuture future)
	{
		this.future = future;
	}

	public boolean set(Object value)
	{
		return future.inner.complete(value);
	}

	public boolean setException(Throwable t)
	{
		return future.inner.completeExceptionally(t);
	}
}
