// Stand-in for androidx.core's NestedScrollView: a FrameLayout that scrolls its child vertically.
package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NestedScrollView extends FrameLayout
{
	public NestedScrollView(Context context) { super(context); }

	public int getScrollRange() {
		if(getChildCount() == 0) return 0;
		return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
	}

	//scrolls by dx, dy (the flag asks for a smooth scroll)
	public void u(int dx, int dy, boolean smooth) { scrollBy(dx, dy); }
}
