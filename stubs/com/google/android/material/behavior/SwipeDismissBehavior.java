// Stand-in for material's SwipeDismissBehavior: holds its drag helper.
package com.google.android.material.behavior;

import unnamed.DragHelper;

public class SwipeDismissBehavior
{
	public DragHelper g;
}
