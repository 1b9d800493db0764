// Stand-in for material's AppBarLayout: a vertical LinearLayout that keeps the window insets it was given.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.WindowInsetsCompat;

public class AppBarLayout extends LinearLayout
{
	public static final int F = 0;	//default style
	public WindowInsetsCompat m;	//last insets applied
	public Drawable B;	//status bar foreground
	public final ArrayList x = new ArrayList();	//elevation listeners

	public AppBarLayout(Context context) { super(context); setOrientation(VERTICAL); }

	public int getTopInset() { return m != null ? m.getSystemWindowInsetTop() : 0; }
}
