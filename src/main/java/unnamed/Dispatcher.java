/*
 * A context element registered under ContinuationKey.KEY. Lookups by that key return the
 * dispatcher itself. A DispatcherKey matches when it is this key or is based on it, and then
 * yields whatever its safeCast transform returns. Subclasses supply dispatch.
 */
package unnamed;

public abstract class Dispatcher extends AbstractContext {

    /**
     * Its base key is KEY, so get answers it for every dispatcher keyed by KEY, through SAFE_CAST.
     */
    public static final DispatcherKey defaultKey = new DispatcherKey(ContinuationKey.KEY,
        DefaultDispatchers.SAFE_CAST);

    public Dispatcher() {
        super(ContinuationKey.KEY);
    }

    public boolean isNotSpecial() {
        // Returns false only for UnconfinedMarker instances.
        return !(this instanceof UnconfinedMarker);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        if (key instanceof DispatcherKey) {
            DispatcherKey dispatcherKey = (DispatcherKey) key;
            if (this.key == dispatcherKey || dispatcherKey.baseKey == this.key) {
                // The transform may return null when this dispatcher does not fit the key's type,
                // and get then returns null.
                ContextElement element = (ContextElement) ((Transform) dispatcherKey.safeCast).apply(this);
                return element != null ? element : null;
            }
        } else if (ContinuationKey.KEY == key) {
            return this;
        }
        return null;
    }

    public abstract void dispatch(ExecutionContext context, Runnable block);

    @Override
    public String toString() {
        // Produces the simple class name, then '@', then the identity hash in hex.
        return getClass().getSimpleName() + '@' + Integer.toHexString(System.identityHashCode(this));
    }
}
