package unnamed;

//Stand-in for Guava's strong-key entry helper: marks a map that holds its keys strongly.
public final class StrongEntryHelper
{
	public static final StrongEntryHelper INSTANCE = new StrongEntryHelper();
}
