// Stand-in for material's CollapsingToolbarLayout: a FrameLayout that keeps the window insets it was given.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.WindowInsetsCompat;

public class CollapsingToolbarLayout extends FrameLayout
{
	public WindowInsetsCompat G;	//last insets applied

	public CollapsingToolbarLayout(Context context) { super(context); }
}
