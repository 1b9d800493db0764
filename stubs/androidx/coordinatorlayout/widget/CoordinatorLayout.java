// Stand-in for coordinatorlayout CoordinatorLayout
package androidx.coordinatorlayout.widget;

public class CoordinatorLayout extends android.widget.FrameLayout {
	public CoordinatorLayout(android.content.Context context) { super(context); }
}
