package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

//Stand-in for Guava ImmutableList: a read-only list over an array (callers read size as a field).
public class MediaTypeHelper extends AbstractList implements RandomAccess
{
	public static final MediaTypeHelper EMPTY = new MediaTypeHelper(ImmutableCollectionBase.EMPTY_ARRAY, 0);
	public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(EMPTY, 0);

	public final Object[] items;
	public final int size;

	MediaTypeHelper(Object[] items, int size)
	{
		this.items = items;
		this.size = size;
	}

	//The first n items of arr, kept without a copy; none may be null.
	public static MediaTypeHelper fromArray(int n, Object[] arr)
	{
		if (n == 0) return EMPTY;
		for (int i = 0; i < n; i++) if (arr[i] == null) throw new NullPointerException("at index " + i);
		return new MediaTypeHelper(arr, n);
	}

	public static MediaTypeHelper of(Object... items)
	{
		Object[] arr = items.clone();
		return fromArray(arr.length, arr);
	}

	public static MediaTypeHelper copyOf(Collection c)
	{
		if (c instanceof MediaTypeHelper) return (MediaTypeHelper) c;
		Object[] arr = c.toArray();
		return fromArray(arr.length, arr);
	}

	@Override
	public Object get(int index)
	{
		Preconditions.checkIndex(index, size);
		return items[index];
	}

	@Override
	public int size()
	{
		return size;
	}
}
