package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for SummaryRecord: one shared instance in the registry.
public final class SummaryRecordAdapter
{
	public static final SummaryRecordAdapter INSTANCE = new SummaryRecordAdapter();
}
