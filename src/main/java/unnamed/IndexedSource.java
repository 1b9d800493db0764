package unnamed;

/**
 * Stand-in for androidx.collection ArrayMap: a SimpleArrayMap whose key and value views read
 * the entries by index.
 */
public class IndexedSource extends SimpleIndexedSource
{
	public IndexedSource()
	{
	}

	public IndexedSource(SimpleIndexedSource map)
	{
		super(map);
	}

	//The key view's element at index.
	public Object get(int index) { return keyAt(index); }

	//The value view's element at index.
	public Object getWrapped(int index) { return valueAt(index); }
}
