package unnamed;

//Stand-in for a library config base (unknown library): holds a value and a flag.
public abstract class ConfigSupport
{
	public final Object value;
	public final boolean flag;

	protected ConfigSupport(Object value, boolean flag)
	{
		this.value = value;
		this.flag = flag;
	}
}
