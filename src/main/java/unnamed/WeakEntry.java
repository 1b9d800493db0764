package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

// Stand-in for Guava's MapMakerInternalMap weak-key entry: a weakly held key in a hash chain.
public class WeakEntry extends WeakReference
{
	public final int hash;
	public WeakEntry next;
	public volatile Object value;

	public WeakEntry(Object key, ReferenceQueue queue, int hash, WeakEntry next)
	{
		super(key, queue);
		this.hash = hash;
		this.next = next;
	}

	public int getHash() { return hash; }
	public WeakEntry getNext() { return next; }
}
