package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for SourceRecord: one shared instance in the registry.
public final class SourceRecordAdapter
{
	public static final SourceRecordAdapter INSTANCE = new SourceRecordAdapter();
}
