package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

//Stand-in for Guava UnmodifiableListIterator: walks a list both ways, changes nothing.
public class ImmutableListIterator implements ListIterator
{
	final List list;
	int pos;

	public ImmutableListIterator(List list, int pos)
	{
		this.list = list;
		this.pos = pos;
	}

	public boolean hasNext() { return pos < list.size(); }
	public boolean hasPrevious() { return pos > 0; }
	public int nextIndex() { return pos; }
	public int previousIndex() { return pos - 1; }

	public Object next()
	{
		if (!hasNext()) throw new NoSuchElementException();
		return list.get(pos++);
	}

	public Object previous()
	{
		if (!hasPrevious()) throw new NoSuchElementException();
		return list.get(--pos);
	}

	public void remove() { throw new UnsupportedOperationException(); }
	public void set(Object o) { throw new UnsupportedOperationException(); }
	public void add(Object o) { throw new UnsupportedOperationException(); }
}
