package unnamed;

//Stand-in for kotlin AbstractCoroutineContextElement: an element that answers for its own key.
public abstract class AbstractContext implements ContextElement
{
	public final ContextKey key;

	public AbstractContext(ContextKey key)
	{
		this.key = key;
	}

	@Override
	public ContextElement get(ContextKey key)
	{
		return this.key == key ? this : null;
	}
}
