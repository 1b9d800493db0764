// Stand-in for material NavigationView
package com.google.android.material.navigation;

public class NavigationView extends android.widget.FrameLayout {
	public NavigationView(android.content.Context context) { super(context); }
}
