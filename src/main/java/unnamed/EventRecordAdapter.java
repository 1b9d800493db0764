package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for EventRecord: one shared instance in the registry.
public final class EventRecordAdapter
{
	public static final EventRecordAdapter INSTANCE = new EventRecordAdapter();
}
