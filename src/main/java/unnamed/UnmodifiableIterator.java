package unnamed;

import java.util.Iterator;

// Stand-in for Guava's UnmodifiableIterator: an iterator that refuses remove.
public abstract class UnmodifiableIterator implements Iterator
{
	@Override
	public final void remove() { throw new UnsupportedOperationException(); }
}
