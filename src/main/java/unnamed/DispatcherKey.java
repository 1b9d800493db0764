package unnamed;

//Stand-in for kotlin AbstractCoroutineContextKey: a key under a base key, with a cast to its type.
public final class DispatcherKey implements ContextKey
{
	public final ContextKey baseKey;
	public final Object safeCast;   //A Transform giving the element or null.

	public DispatcherKey(ContextKey baseKey, Object safeCast)
	{
		this.baseKey = baseKey instanceof DispatcherKey ? ((DispatcherKey) baseKey).baseKey : baseKey;
		this.safeCast = safeCast;
	}
}
