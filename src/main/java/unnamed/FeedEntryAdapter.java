package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for FeedEntry: one shared instance in the registry.
public final class FeedEntryAdapter
{
	public static final FeedEntryAdapter INSTANCE = new FeedEntryAdapter();
}
