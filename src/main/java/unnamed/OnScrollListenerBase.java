package unnamed;

import androidx.recyclerview.widget.RecyclerView;

// Stand-in for RecyclerView.OnScrollListener.
public abstract class OnScrollListenerBase
{
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }
}
