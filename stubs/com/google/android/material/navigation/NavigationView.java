// Stand-in for material's NavigationView: a FrameLayout (no inset foregrounds drawn).
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout
{
	public final int[] q = new int[2];	//location on screen
	public unnamed.NavigationMenuPresenter o;	//the menu presenter
	public boolean t = true, u = true;	//top / bottom inset foregrounds wanted

	public NavigationView(Context context) { super(context); }

	//no inset foreground is drawn here
	public void setDrawTopInsetForeground(boolean draw) { }
	public void setDrawBottomInsetForeground(boolean draw) { }
	public void setDrawLeftInsetForeground(boolean draw) { }
	public void setDrawRightInsetForeground(boolean draw) { }
}
