package unnamed;

import java.util.concurrent.CompletableFuture;

//Stand-in for androidx.concurrent CallbackToFutureAdapter.SafeFuture: a future its completer ends.
public final class ResolvableFuture
{
	public final CompletableFuture inner = new CompletableFuture();

	public boolean cancel(boolean mayInterrupt)
	{
		return inner.cancel(mayInterrupt);
	}

	public boolean isCancelled()
	{
		return inner.isCancelled();
	}
}
