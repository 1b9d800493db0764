package unnamed;

//Stand-in for a lazily made session a LazyServiceHolder caches.
public class CachedSession
{
}
