package unnamed;

//Stand-in for a lazily made client a LazyServiceHolder caches.
public class CachedClient
{
}
