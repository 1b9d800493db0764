package unnamed;

//Stand-in for a Play services connection-callback base: keeps the owner it was made for.
public abstract class BaseHandler
{
	public final Object owner;

	protected BaseHandler(Object owner)
	{
		this.owner = owner;
	}
}
