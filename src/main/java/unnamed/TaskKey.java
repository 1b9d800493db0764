package unnamed;

/**
 * The key a pending task is registered under.
 */
public final class TaskKey
{
	public final Object id;

	public TaskKey(Object id)
	{
		this.id = id;
	}
}
