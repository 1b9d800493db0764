package unnamed;

//Stand-in for a library wrapper base (unknown library): keeps the listener it wraps.
public abstract class WrapperBase
{
	public final ResultListener listener;

	protected WrapperBase(ResultListener listener)
	{
		this.listener = listener;
	}
}
