package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

// Stand-in for CameraX's StateObservable (as Bootstrap uses it): the current state and one
// subscription per observer, kept under lock.
public final class StateObservable {
	public final Object lock = new Object();
	public final HashMap subscriptions = new HashMap();
	public final CopyOnWriteArraySet activeSubscriptions = new CopyOnWriteArraySet();
	public final AtomicReference state = new AtomicReference();
}
