package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pending item change: the old holder fades out and the new one in, moving from and to.
 */
public final class ChangeInfo
{
	public RecyclerView.ViewHolder oldHolder;
	public RecyclerView.ViewHolder newHolder;
	public int fromX, fromY, toX, toY;
}
