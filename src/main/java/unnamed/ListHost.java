package unnamed;

import androidx.recyclerview.widget.RecyclerView;

// Stand-in for a library host of a RecyclerView (TaskRunnable kind 7 scrolls it).
public class ListHost {
	public RecyclerView listView;
}
