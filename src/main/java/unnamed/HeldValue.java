package unnamed;

//Stand-in for a shared default value (unknown library): a plain holder.
public final class HeldValue
{
	public Object value;
}
