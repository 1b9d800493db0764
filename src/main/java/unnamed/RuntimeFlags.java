package unnamed;

// Stand-in for protobuf's UnsafeUtil flags: no unsafe access is used here.
public final class RuntimeFlags
{
	public static final boolean supported = false;
	public static final boolean enabled = false;
}
