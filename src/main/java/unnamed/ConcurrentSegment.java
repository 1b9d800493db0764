package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;

// Stand-in for Guava's MapMakerInternalMap.Segment: one locked hash table of entry chains.
public abstract class ConcurrentSegment extends ReentrantLock
{
	public final MapMakerInternalMap map;
	public volatile int count;
	public int modCount;
	public volatile AtomicReferenceArray table;

	public ConcurrentSegment(MapMakerInternalMap map, int initialCapacity)
	{
		this.map = map;
		this.table = new AtomicReferenceArray(Math.max(1, Integer.highestOneBit(Math.max(1, initialCapacity))));
	}

	public abstract ConcurrentSegment self();
	public abstract void expungeStaleEntries();
	public abstract void clearQueue();

	//Unlinks entry from the chain that starts at first; returns the chain's new head
	public WeakEntry removeFromChain(WeakEntry first, WeakEntry entry)
	{
		if (first == entry) return entry.next;
		for (WeakEntry e = first; e != null; e = e.next)
			if (e.next == entry) { e.next = entry.next; break; }
		return first;
	}
}
