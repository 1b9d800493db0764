package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

// Stand-in for CameraX StateObservable's ObserverWrapper: hands the current state to its observer
// on the executor while active.
public final class Subscription implements Runnable {
	public final AtomicBoolean active = new AtomicBoolean(true);
	public final AtomicReference state;
	public final Executor executor;
	public final Object observer;

	public Subscription(AtomicReference state, Executor executor, Object observer) {
		this.state = state;
		this.executor = executor;
		this.observer = observer;
	}

	public void start() {
		executor.execute(this);
	}

	@Override
	public void run() {
		// The observer may come wrapped in a host that holds the listener.
		Object o = observer instanceof ActivityHost ? ((ActivityHost) observer).listener : observer;
		if (active.get() && o instanceof Listener)
			((Listener) o).accept(state.get());
	}
}
