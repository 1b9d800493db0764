package unnamed;

import android.util.LongSparseArray;
import android.util.SparseArray;

// Stand-in for androidx.transition's TransitionValuesMaps: the values captured for a transition's
// start or end scene, by view, by transition name, by id and by item id.
public final class EventBus {
	public final IndexedSource viewValues = new IndexedSource();
	public final IndexedSource nameValues = new IndexedSource();
	public final SparseArray idValues = new SparseArray();
	public final Object itemIdValues = new LongSparseArray();
}
