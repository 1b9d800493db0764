package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Stand-in for androidx.transition's TransitionManager statics: scene roots with a transition
// waiting for their next frame, and each thread's running transitions by scene root.
public final class TransitionManagerUtil
{
	public static final ArrayList pendingTransitions = new ArrayList();
	public static final ThreadLocal<WeakReference<IndexedSource>> runningTransitions = new ThreadLocal<>();

	public static IndexedSource getRunningTransitions()
	{
		WeakReference<IndexedSource> ref = runningTransitions.get();
		IndexedSource map = ref == null ? null : ref.get();
		if (map == null) {
			map = new IndexedSource();
			runningTransitions.set(new WeakReference<>(map));
		}
		return map;
	}
}
