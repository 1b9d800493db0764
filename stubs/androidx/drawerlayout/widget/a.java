// Stand-in for androidx DrawerLayout's obfuscated a (a drawer's drag callback, run by the peek task).
package androidx.drawerlayout.widget;

import unnamed.DragHelper;

public class a
{
	public final DrawerLayout v;
	public final DragHelper t;
	public final int s;	//the edge's gravity: 3 left, 5 right

	public a(DrawerLayout layout, DragHelper helper, int gravity) {
		v = layout;
		t = helper;
		s = gravity;
	}
}
