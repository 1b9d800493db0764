package unnamed;

import java.util.AbstractCollection;

//Stand-in for Guava ImmutableCollection: a read-only collection that can be seen as a list.
public abstract class ImmutableCollectionBase extends AbstractCollection
{
	public static final Object[] EMPTY_ARRAY = new Object[0];

	//True where this is a view on part of a bigger collection (then copyOf copies it).
	public boolean isPartialView()
	{
		return false;
	}

	public MediaTypeHelper asList()
	{
		Object[] arr = toArray();
		return MediaTypeHelper.fromArray(arr.length, arr);
	}
}
