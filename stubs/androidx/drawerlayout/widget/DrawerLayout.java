// Stand-in for androidx's DrawerLayout: the support library's DrawerLayout stand-in under its androidx name.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DragHelper;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout
{
	public DrawerLayout(Context context) { super(context); }
	public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }

	//isDrawerOpen
	public static boolean j(View drawer) { return i(drawer); }

	//a child hidden from accessibility (as the drawers make the content when open) gets no node parent
	public static boolean includeChildForAccessibility(View child) {
		int mode = child.getImportantForAccessibility();
		return mode != View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS && mode != View.IMPORTANT_FOR_ACCESSIBILITY_NO;
	}

	//a drawer's drag callback, run by the peek task
	public static class ViewDragCallback {
		public final DrawerLayout drawerLayout;
		public final DragHelper mDragger;
		public final int mAbsGravity;	//the edge's gravity: 3 left, 5 right

		public ViewDragCallback(DrawerLayout layout, DragHelper helper, int gravity) {
			drawerLayout = layout;
			mDragger = helper;
			mAbsGravity = gravity;
		}
	}
}
