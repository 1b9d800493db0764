package unnamed;

//Stand-in for the kotlinx.coroutines scheduler task modes (plain CPU work or blocking).
public final class TaskModes
{
	public static final TaskModes DEFAULT = new TaskModes(false);
	public static final TaskModes BLOCKING = new TaskModes(true);

	public final boolean blocking;

	TaskModes(boolean blocking)
	{
		this.blocking = blocking;
	}
}
