package unnamed;

import java.util.Collections;
import java.util.Iterator;

//Stand-in for Guava SingletonImmutableSet: a set of one element.
public final class SingleElementSet extends ImmutableSet
{
	public final Object element;

	public SingleElementSet(Object element)
	{
		this.element = element;
	}

	@Override
	public boolean contains(Object o)
	{
		return element.equals(o);
	}

	@Override
	public Iterator iterator()
	{
		return Collections.singletonList(element).iterator();
	}

	@Override
	public int size()
	{
		return 1;
	}
}
