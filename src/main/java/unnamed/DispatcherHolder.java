package unnamed;

//Stand-in for the kotlinx.coroutines default scheduler holder.
public abstract class DispatcherHolder
{
	public static final SchedulerDispatcher DEFAULT_SCHEDULER = new SchedulerDispatcher();
}
