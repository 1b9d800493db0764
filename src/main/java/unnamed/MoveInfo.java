package unnamed;

/**
 * A pending item move: the holder and where its view goes from and to.
 */
public final class MoveInfo
{
	public androidx.recyclerview.widget.l holder;
	public int fromX, fromY, toX, toY;
}
