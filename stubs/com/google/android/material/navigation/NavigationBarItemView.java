// Stand-in for material's NavigationBarItemView: a FrameLayout item of a navigation bar.
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationBarItemView extends FrameLayout
{
	public static final int[] M = { android.R.attr.state_checked };

	public NavigationBarItemView(Context context) { super(context); }

	//setItemPosition: the item keeps no position here
	public void i(int position) { }
}
