package unnamed;

// Stand-in for recyclerview's ItemAnimator.ItemHolderInfo: an item's bounds before or after layout.
public final class ItemHolderInfo {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
