package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Play services' call tracking (merged): the calls still pending (pending, a map of
 * completer to auto-resolve flag), and the listener that drops a completer once its task ends.
 */
public class ListenerTracker implements Runnable
{
	public final Object pending = Collections.synchronizedMap(new WeakHashMap());
	public final ListenerTracker owner;
	public final TaskCompleter completer;

	public ListenerTracker()
	{
		this(0, null, null, false);
	}

	public ListenerTracker(int kind, ListenerTracker owner, TaskCompleter completer, boolean flag)
	{
		this.owner = owner;
		this.completer = completer;
	}

	@Override
	public void run()
	{
		if (owner != null) ((Map) owner.pending).remove(completer);
	}
}
