package unnamed;

// Stand-in for androidx.core TraceCompat's static state, read around each trace section.
public final class TraceHelper {
	public static int state;
}
