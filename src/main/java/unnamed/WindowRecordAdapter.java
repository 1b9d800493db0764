package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for WindowRecord: one shared instance in the registry.
public final class WindowRecordAdapter
{
	public static final WindowRecordAdapter INSTANCE = new WindowRecordAdapter();
}
