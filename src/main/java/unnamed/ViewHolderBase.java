package unnamed;

import android.view.View;

// Stand-in for RecyclerView.ViewHolder: holds the item's view.
public abstract class ViewHolderBase
{
	public final View itemView;

	public ViewHolderBase(View itemView)
	{
		if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
		this.itemView = itemView;
	}
}
