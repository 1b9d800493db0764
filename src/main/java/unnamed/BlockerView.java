package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Kiosk mode: an overlay over the status or navigation bar that swallows every touch there.
 */
public final class BlockerView extends ViewGroup
{
	public BlockerView(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { return true; }

	@Override
	public boolean onTouchEvent(MotionEvent ev) { return true; }
}
