package unnamed;

import java.util.AbstractList;

/**
 * Stands in for the billing library's shared empty item list.
 */
public final class EmptyResultList extends AbstractList
{
	public static final EmptyResultList INSTANCE = new EmptyResultList();

	@Override
	public Object get(int index)
	{
		throw new IndexOutOfBoundsException("Index: " + index);
	}

	@Override
	public int size()
	{
		return 0;
	}
}
