package unnamed;

import java.util.ArrayList;

// Stand-in for androidx's FragmentManager pending transactions: run in order on flush.
public final class FragmentLifecycleHelper {
	public final ArrayList<Runnable> pending = new ArrayList<>();

	public void flushPending() {
		ArrayList<Runnable> ops;
		synchronized (pending) {
			ops = new ArrayList<>(pending);
			pending.clear();
		}
		for (Runnable op : ops) op.run();
	}
}
