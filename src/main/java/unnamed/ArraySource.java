package unnamed;

//Stand-in for androidx.collection ArraySet: items kept in one array, in insertion order.
public class ArraySource
{
	public Object[] items = new Object[4];
	public int size;

	public boolean add(Object item)
	{
		for (int i = 0; i < size; i++) if (items[i] == item || (item != null && item.equals(items[i]))) return false;
		if (size == items.length) items = java.util.Arrays.copyOf(items, size * 2);
		items[size++] = item;
		return true;
	}

	public Object removeAt(int index)
	{
		Object old = items[index];
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
		return old;
	}
}
