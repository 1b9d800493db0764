package unnamed;

/**
 * A pending item change: the old holder fades out and the new one in, moving from and to.
 */
public final class ChangeInfo
{
	public androidx.recyclerview.widget.l oldHolder;
	public androidx.recyclerview.widget.l newHolder;
	public int fromX, fromY, toX, toY;
}
