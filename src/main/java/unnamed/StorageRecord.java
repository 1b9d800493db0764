package unnamed;

// Stand-in for datatransport's record of the event store's storage figures (StorageMetrics).
public class StorageRecord
{
}
