// Stand-in for coordinatorlayout's CoordinatorLayout: a FrameLayout that keeps the window insets it was given.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.WindowInsetsCompat;

public class CoordinatorLayout extends FrameLayout
{
	public static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		public Object mBehavior;	//the child's behavior

		public LayoutParams(int width, int height) { super(width, height); }
	}

	public WindowInsetsCompat t;	//last insets applied
	public boolean u;	//draws under the status bar

	public CoordinatorLayout(Context context) { super(context); }
}
