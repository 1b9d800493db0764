package unnamed;

//Stand-in for a Play services completion listener entry: a listener and the executor it runs on.
public class CompletionEntry
{
	public final CallbackExecutor executor;
	public final ListenerTracker listener;

	public CompletionEntry(CallbackExecutor executor, ListenerTracker listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	public void run()
	{
		executor.execute(listener);
	}
}
