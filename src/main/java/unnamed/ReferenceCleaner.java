/*
 * A map segment whose entries are dropped once their referents are collected. Collected references
 * arrive on referenceQueue. expungeStaleEntries drains up to 16 of them per call. For each one it
 * locks the segment that owns the entry's hash, finds the entry in its bucket and unlinks it.
 * clearQueue discards queued references without touching any table.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ReferenceCleaner extends ConcurrentSegment {
    public final ReferenceQueue referenceQueue;

    public ReferenceCleaner(MapMakerInternalMap map, int i) {
        super(map, i);
        this.referenceQueue = new ReferenceQueue();
    }

    @Override // unnamed.ConcurrentSegment
    public final ConcurrentSegment self() {
        return this;
    }

    @Override // unnamed.ConcurrentSegment
    public final void expungeStaleEntries() {
        ReferenceQueue referenceQueue = this.referenceQueue;
        int i = 0;
        do {
            Reference<? extends Object> poll = referenceQueue.poll();
            if (poll == null) {
                return;
            }
            WeakEntry reference = (WeakEntry) poll;
            MapMakerInternalMap map = this.map;
            int i2 = reference.getHash();
            map.getClass();
            // The segment comes from the entry's hash through map.segmentFor, so it can differ
            // from this one; its own lock is taken.
            ConcurrentSegment segment = map.segmentFor(i2);
            segment.lock();
            try {

                AtomicReferenceArray atomicReferenceArray = segment.table;
                // Masking with length - 1 picks the bucket only when the table length is a power
                // of two. Example: hash 37 with length 16 gives bucket 5.
                int i3 = i2 & (atomicReferenceArray.length() - 1);
                WeakEntry head = (WeakEntry) atomicReferenceArray.get(i3);
                WeakEntry entry = head;
                while (true) {
                    if (entry == null) {
                        break;
                    }
                    if (entry == reference) {
                        // Identity comparison finds the exact entry. If it is no longer in the
                        // chain because it was already removed, modCount and count stay unchanged.
                        segment.modCount++;

                        WeakEntry newHead = segment.removeFromChain(head, entry);
                        int i4 = segment.count - 1;
                        atomicReferenceArray.set(i3, newHead);
                        segment.count = i4;
                        break;
                    }
                    WeakEntry next = entry.getNext();
                    entry = next;
                }
            } finally {
                segment.unlock();
            }
        } while (++i != 16);
    }

    @Override // unnamed.ConcurrentSegment
    public final void clearQueue() {
        do {
        } while (this.referenceQueue.poll() != null);
    }
}
