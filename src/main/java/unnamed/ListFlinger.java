package unnamed;

/**
 * Stands in for appcompat's list auto-scroll helper: scrolls a list while a drag rests near its
 * edge. TaskRunner kind 1 is its per-frame step.
 */
public final class ListFlinger
{
	public final ScrollableView targetView;
	public final ScrollableView listView;
	public final FlingScroller scroller = new FlingScroller();
	public boolean animating;
	public boolean needsReset;
	public boolean needsCancel;

	public ListFlinger(ScrollableView list)
	{
		targetView = list;
		listView = list;
	}

	//Scrolling goes on while there is a speed and the list can still move that way.
	public boolean shouldAnimate()
	{
		float v = scroller.targetVelocity;
		return v != 0 && listView.canScrollList(v > 0 ? 1 : -1);
	}
}
