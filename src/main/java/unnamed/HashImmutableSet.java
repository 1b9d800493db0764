package unnamed;

import java.util.Arrays;
import java.util.Iterator;

//Stand-in for Guava RegularImmutableSet: elements in order plus an open-addressed hash table.
public final class HashImmutableSet extends ImmutableSet
{
	public static final HashImmutableSet EMPTY = new HashImmutableSet(0, 0, 0, ImmutableCollectionBase.EMPTY_ARRAY, ImmutableCollectionBase.EMPTY_ARRAY);

	public final int hash, mask, size;
	public final Object[] elements, table;

	public HashImmutableSet(int hash, int mask, int size, Object[] elements, Object[] table)
	{
		this.hash = hash;
		this.mask = mask;
		this.size = size;
		this.elements = elements;
		this.table = table;
	}

	@Override
	public boolean contains(Object o)
	{
		if (o == null || table.length == 0) return false;
		for (int i = HashMixer.smear(o.hashCode()); ; i++) {
			Object e = table[i & mask];
			if (e == null) return false;
			if (e.equals(o)) return true;
		}
	}

	@Override
	public Iterator iterator()
	{
		return Arrays.asList(elements).subList(0, size).iterator();
	}

	@Override
	public int size()
	{
		return size;
	}

	@Override
	public int hashCode()
	{
		return hash;
	}
}
