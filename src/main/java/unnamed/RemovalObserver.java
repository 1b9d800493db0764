package unnamed;

// Stand-in for androidx.arch.core's SafeIterableMap.SupportRemove: told before an entry is unlinked.
public interface RemovalObserver
{
	void onRemoved(LinkedEntry entry);
}
