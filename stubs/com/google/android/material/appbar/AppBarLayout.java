// Stand-in for material AppBarLayout
package com.google.android.material.appbar;

public class AppBarLayout extends android.widget.LinearLayout {
	public AppBarLayout(android.content.Context context) { super(context); }
}
