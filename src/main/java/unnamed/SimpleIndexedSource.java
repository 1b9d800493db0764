package unnamed;

/**
 * Stand-in for androidx.collection SimpleArrayMap: keys and values side by side in one array
 * (key at 2i, value at 2i+1), in insertion order, found by a linear search.
 */
public class SimpleIndexedSource
{
	public Object[] array = new Object[8];
	public int size;

	public SimpleIndexedSource()
	{
	}

	public SimpleIndexedSource(SimpleIndexedSource map)
	{
		if (map != null) {
			array = map.array.clone();
			size = map.size;
		}
	}

	public int indexOfKey(Object key)
	{
		for (int i = 0; i < size; i++) {
			Object k = array[i << 1];
			if (k == key || (k != null && k.equals(key))) return i;
		}
		return -1;
	}

	public Object keyAt(int index) { return array[index << 1]; }
	public Object valueAt(int index) { return array[(index << 1) + 1]; }

	public Object get(Object key) { return getOrDefault(key, null); }

	public Object getOrDefault(Object key, Object def)
	{
		int i = indexOfKey(key);
		return i < 0 ? def : valueAt(i);
	}

	public Object put(Object key, Object value)
	{
		int i = indexOfKey(key);
		if (i >= 0) {
			Object old = array[(i << 1) + 1];
			array[(i << 1) + 1] = value;
			return old;
		}
		if ((size << 1) + 2 > array.length) array = java.util.Arrays.copyOf(array, array.length * 2);
		array[size << 1] = key;
		array[(size << 1) + 1] = value;
		size++;
		return null;
	}

	public Object removeAt(int index)
	{
		Object old = valueAt(index);
		System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
		size--;
		array[size << 1] = null;
		array[(size << 1) + 1] = null;
		return old;
	}

	public Object remove(Object key)
	{
		int i = indexOfKey(key);
		return i < 0 ? null : removeAt(i);
	}
}
