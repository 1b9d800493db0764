/*
 * The static initializer registers one ActivityHost handler on the default locator's event bus.
 * Under the bus lock it removes any subscription already stored for that handler and deactivates
 * it, then creates a new Subscription from the bus state, a DirectExecutor and the handler, and
 * records it in both the subscription map and the active set. The subscription is started only
 * after the lock is released.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Bootstrap {

    public static volatile ClientInstance instance;

    static {
        ServiceLocator locator = ServiceLocator.DEFAULT;
        DirectExecutor executor = new DirectExecutor();
        Listener listener = new Listener();
        StateObservable eventBus = locator.eventBus;
        ActivityHost handler = new ActivityHost(listener, 20);
        Subscription handlerSubscription;
        // The map and the active set are changed together under one lock, so they never disagree,
        // and each handler key keeps at most one entry.
        synchronized (eventBus.lock) {
            handlerSubscription = (Subscription) ((HashMap) eventBus.subscriptions).remove(handler);
            if (handlerSubscription != null) {
                handlerSubscription.active.set(false);
                ((CopyOnWriteArraySet) eventBus.activeSubscriptions).remove(handlerSubscription);
            }

            handlerSubscription = new Subscription((AtomicReference) eventBus.state, executor, handler);
            ((HashMap) eventBus.subscriptions).put(handler, handlerSubscription);
            ((CopyOnWriteArraySet) eventBus.activeSubscriptions).add(handlerSubscription);
        }

        // Starting outside the synchronized block keeps the handler's first callbacks from running
        // while the bus lock is held.
        handlerSubscription.start();
    }
}
