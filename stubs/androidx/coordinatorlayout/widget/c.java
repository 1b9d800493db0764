// Stand-in for coordinatorlayout's obfuscated c (CoordinatorLayout.LayoutParams)
package androidx.coordinatorlayout.widget;

public class c extends android.view.ViewGroup.MarginLayoutParams {
	public c(int width, int height) { super(width, height); }
}
