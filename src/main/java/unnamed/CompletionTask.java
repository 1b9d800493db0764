package unnamed;

import java.util.ArrayDeque;

//Stand-in for the Play services task: its queued completion listeners, run once it is done.
public class CompletionTask
{
	public final CallHolder listeners = new CallHolder();
	public boolean complete;
	public Object result;
	public Exception exception;

	//Runs the queued entries once the task is complete.
	public void flushListeners()
	{
		if (!complete) return;
		while (true) {
			CompletionEntry e;
			synchronized (listeners.data) {
				ArrayDeque q = (ArrayDeque) listeners.queue;
				e = q == null ? null : (CompletionEntry) q.poll();
			}
			if (e == null) return;
			e.run();
		}
	}
}
