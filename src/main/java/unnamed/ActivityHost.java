package unnamed;

/**
 * Merged library holder: the font callback's listener (EventRunnable kind 5), the system bar
 * callbacks and the transition a host dispatches to.
 */
public class ActivityHost
{
	public Object listener;
	public Object callbacks;
	public Object transition;
	public int kind;

	public ActivityHost()
	{
	}

	public ActivityHost(Object listener, int kind)
	{
		this.listener = listener;
		this.kind = kind;
	}
}
