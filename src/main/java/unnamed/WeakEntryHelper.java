package unnamed;

//Stand-in for Guava's weak-key entry helper: marks a map that holds its keys weakly.
public final class WeakEntryHelper
{
	public static final WeakEntryHelper INSTANCE = new WeakEntryHelper();
}
