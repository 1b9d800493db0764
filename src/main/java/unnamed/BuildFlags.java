package unnamed;

// Stand-in for protobuf's Android build check: the platform's SDK level.
public final class BuildFlags
{
	public static final int version = android.os.Build.VERSION.SDK_INT;
}
