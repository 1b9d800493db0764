package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pending item move: the holder and where its view goes from and to.
 */
public final class MoveInfo
{
	public RecyclerView.ViewHolder holder;
	public int fromX, fromY, toX, toY;
}
