// Stand-in for material's SideSheetBehavior: the sheet's state and drag helper.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.DragHelper;

public class SideSheetBehavior<V extends View>
{
	public int n;	//state
	public DragHelper o;
	public WeakReference<V> v;	//the sheet

	//setState
	public void x(int state) { n = state; }
}
