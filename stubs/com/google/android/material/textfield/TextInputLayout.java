// Stand-in for material's TextInputLayout: a LinearLayout with its input frame and end icon.
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout
{
	public static class EndLayout { public View m; }	//m: the end icon

	public final FrameLayout j;	//frame holding the edit text
	public final EndLayout i = new EndLayout();

	public TextInputLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		j = new FrameLayout(context);
		addView(j);
	}
}
