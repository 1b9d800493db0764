package unnamed;

import java.util.Iterator;

// Stand-in for androidx.arch.core's SafeIterableMap list iterator (kind 0 ascending, else
// descending): it moves on past an entry that is removed while it is walking.
public class EntryIterator implements Iterator, RemovalObserver
{
	public LinkedEntry expectedEnd, next;
	public final int kind;

	public EntryIterator(LinkedEntry start, LinkedEntry expectedEnd, int kind)
	{
		this.kind = kind;
		this.expectedEnd = kind == 0 ? expectedEnd : start;
		this.next = kind == 0 ? start : expectedEnd;
	}

	LinkedEntry forward(LinkedEntry e) { return kind == 0 ? e.next : e.previous; }
	LinkedEntry backward(LinkedEntry e) { return kind == 0 ? e.previous : e.next; }

	@Override
	public void onRemoved(LinkedEntry entry)
	{
		if (expectedEnd == entry && entry == next) { next = null; expectedEnd = null; }
		if (expectedEnd == entry) expectedEnd = backward(expectedEnd);
		if (next == entry) next = next == expectedEnd || expectedEnd == null ? null : forward(next);
	}

	@Override
	public boolean hasNext() { return next != null; }

	@Override
	public Object next()
	{
		LinkedEntry result = next;
		next = next == expectedEnd || expectedEnd == null ? null : forward(next);
		return result;
	}
}
