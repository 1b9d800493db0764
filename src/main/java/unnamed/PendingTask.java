package unnamed;

/**
 * A task waiting in a registry; EventRunnable kind 24 unregisters it under its lock.
 */
public final class PendingTask
{
	public final Object lock = new Object();
	public final RegistryNode entry;

	public PendingTask(RegistryNode entry)
	{
		this.entry = entry;
	}
}
