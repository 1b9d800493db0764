// Stand-in for coordinatorlayout's obfuscated c (CoordinatorLayout.LayoutParams).
package androidx.coordinatorlayout.widget;

import android.view.ViewGroup;

public class c extends ViewGroup.MarginLayoutParams
{
	public Object a;	//the child's behavior

	public c(int width, int height) { super(width, height); }
}
