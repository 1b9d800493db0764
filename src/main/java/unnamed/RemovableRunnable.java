package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A posted runnable that runs its pending task at most once; clearing pending cancels it.
 */
public final class RemovableRunnable implements Runnable
{
	public final AtomicReference pending;

	public RemovableRunnable(Runnable task)
	{
		pending = new AtomicReference(task);
	}

	@Override
	public void run()
	{
		Runnable r = (Runnable) pending.getAndSet(null);
		if (r != null) r.run();
	}
}
