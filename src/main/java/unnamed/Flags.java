package unnamed;

//Stand-in for a Guava future flag (whether stack traces are kept).
public abstract class Flags
{
	public static final boolean enabled = false;
}
