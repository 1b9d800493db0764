package unnamed;

// Stand-in for a library entry sorted by rank (SortComparator mode 2).
public class RankedEntry
{
	public static final class Info
	{
		public int rank;
	}

	public final Info info = new Info();
}
