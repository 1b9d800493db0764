package unnamed;

import java.util.Map;

// Stand-in for androidx.arch.core's SafeIterableMap.Entry: a key/value pair in a doubly linked list.
public class LinkedEntry implements Map.Entry
{
	public final Object key;
	public final Object value;
	public LinkedEntry next, previous;

	public LinkedEntry(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}

	@Override public Object getKey() { return key; }
	@Override public Object getValue() { return value; }
	@Override public Object setValue(Object v) { throw new UnsupportedOperationException("An entry modification is not supported"); }

	@Override
	public boolean equals(Object o)
	{
		if (o == this) return true;
		if (!(o instanceof LinkedEntry)) return false;
		LinkedEntry e = (LinkedEntry) o;
		return key.equals(e.key) && value.equals(e.value);
	}

	@Override
	public int hashCode() { return key.hashCode() ^ value.hashCode(); }

	@Override
	public String toString() { return key + "=" + value; }
}
