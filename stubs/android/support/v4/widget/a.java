// Stand-in for the support DrawerLayout's obfuscated a (a drawer's drag callback, run by the peek task).
package android.support.v4.widget;

import unnamed.DragHelper;

public class a
{
	public final DrawerLayout n;
	public final DragHelper l;
	public final int k;	//the edge's gravity: 3 left, 5 right

	public a(DrawerLayout layout, DragHelper helper, int gravity) {
		n = layout;
		l = helper;
		k = gravity;
	}
}
