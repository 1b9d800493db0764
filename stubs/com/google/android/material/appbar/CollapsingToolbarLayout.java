// Stand-in for material CollapsingToolbarLayout
package com.google.android.material.appbar;

public class CollapsingToolbarLayout extends android.widget.FrameLayout {
	public CollapsingToolbarLayout(android.content.Context context) { super(context); }
}
