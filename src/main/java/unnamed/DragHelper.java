package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/**
 * Stands in for the support library's ViewDragHelper: settles a captured view to a target
 * position, a frame at a time. mEdgeSize is the width of the edge a drag may start in.
 */
public class DragHelper
{
	public int mEdgeSize;
	public int dragState;      //0 idle, 1 dragging, 2 settling.
	public View capturedView;
	public final OverScroller scroller;

	public DragHelper(Context context)
	{
		scroller = new OverScroller(context);
		mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setDragState(int state)
	{
		dragState = state;
		if (state == 0) capturedView = null;
	}

	//Starts settling child towards (left, top); continueSettling moves it there.
	public boolean smoothSlideViewTo(View child, int left, int top)
	{
		capturedView = child;
		int dx = left - child.getLeft(), dy = top - child.getTop();
		if (dx == 0 && dy == 0) {
			scroller.abortAnimation();
			setDragState(0);
			return false;
		}
		scroller.startScroll(child.getLeft(), child.getTop(), dx, dy, 256);
		setDragState(2);
		return true;
	}

	//Moves the captured view one step on; returns true while it is still settling.
	public boolean continueSettling()
	{
		if (dragState == 2) {
			boolean more = scroller.computeScrollOffset();
			if (capturedView != null) {
				capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
				capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
			}
			if (!more) setDragState(0);
		}
		return dragState == 2;
	}
}
