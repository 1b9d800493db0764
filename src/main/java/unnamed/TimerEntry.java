package unnamed;

/**
 * A V8 setTimeout/setInterval registration: the TimerFunction that made it, which the timer
 * events (EventRunnable kinds 8 and 9) run the callback through.
 */
public final class TimerEntry
{
	public final Object function;

	public TimerEntry(Object function)
	{
		this.function = function;
	}
}
