package unnamed;

// Stand-in for a library entry sorted by time (SortComparator's default mode).
public class TimedEntry
{
	public long time;
}
