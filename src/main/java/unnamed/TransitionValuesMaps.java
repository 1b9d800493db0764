package unnamed;

import android.util.SparseArray;

// Stand-in for androidx.transition's TransitionValuesMaps: captured values by view, by transition
// name, by view id and by list item id.
public class TransitionValuesMaps
{
	public final IndexedSource viewValues = new IndexedSource();
	public final IndexedSource nameValues = new IndexedSource();
	public final SparseArray idValues = new SparseArray();
	public final LongIndexedArray itemIdValues = new LongIndexedArray();
}
