package unnamed;

// Stand-in for androidx.collection's LongSparseArray: sorted long keys; removals leave DELETED
// marks until gc() compacts them.
public class LongIndexedArray
{
	public static final Object DELETED = new Object();
	public boolean garbage;
	public long[] keys = new long[8];
	public Object[] values = new Object[8];
	public int size;

	public void gc()
	{
		int o = 0;
		for (int i = 0; i < size; i++) {
			if (values[i] != DELETED) {
				keys[o] = keys[i];
				values[o] = values[i];
				o++;
			}
		}
		for (int i = o; i < size; i++) values[i] = null;
		size = o;
		garbage = false;
	}

	public int size()
	{
		if (garbage) gc();
		return size;
	}

	public Object valueAt(int index)
	{
		if (garbage) gc();
		return values[index];
	}

	public Object get(long key, Object def)
	{
		int i = java.util.Arrays.binarySearch(keys, 0, size, key);
		return i < 0 || values[i] == DELETED ? def : values[i];
	}

	public void put(long key, Object value)
	{
		int i = java.util.Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) { values[i] = value; return; }
		i = ~i;
		if (size == keys.length) {
			keys = java.util.Arrays.copyOf(keys, size * 2);
			values = java.util.Arrays.copyOf(values, size * 2);
		}
		System.arraycopy(keys, i, keys, i + 1, size - i);
		System.arraycopy(values, i, values, i + 1, size - i);
		keys[i] = key;
		values[i] = value;
		size++;
	}

	public void remove(long key)
	{
		int i = java.util.Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0 && values[i] != DELETED) { values[i] = DELETED; garbage = true; }
	}
}
