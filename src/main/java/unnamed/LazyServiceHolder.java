/*
 * Keeps a ServiceSource plus two volatile slots, null until assigned, whose writes other threads
 * see.
 */
package unnamed;

public final class LazyServiceHolder {
    public final ServiceSource source;

    public volatile CachedClient clientHolder;

    public volatile CachedSession sessionHolder;

    public LazyServiceHolder(ServiceSource source) {
        this.source = source;
    }
}
