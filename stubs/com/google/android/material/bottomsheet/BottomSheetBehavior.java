// Stand-in for material's BottomSheetBehavior: the sheet's state and the insets it takes in.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.DragHelper;

public class BottomSheetBehavior<V extends View>
{
	public int R;	//state
	public DragHelper S;
	public WeakReference<V> a0;	//the sheet
	public int B, C, s;	//bottom inset, top inset, gesture inset
	public boolean u, v, w, y, z, A;	//which insets pad or move the sheet

	//setState
	public void J(int state) { R = state; }

	//updates the peek height from the insets: nothing is laid out here
	public void Q() { }
}
