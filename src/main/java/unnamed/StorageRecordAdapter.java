package unnamed;

// Stand-in for datatransport's generated ObjectEncoder for StorageRecord: one shared instance in the registry.
public final class StorageRecordAdapter
{
	public static final StorageRecordAdapter INSTANCE = new StorageRecordAdapter();
}
