// Stand-in for material's ClippableRoundedCornerLayout: a FrameLayout clipped to a rounded rectangle.
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class ClippableRoundedCornerLayout extends FrameLayout
{
	public ClippableRoundedCornerLayout(Context context) { super(context); }

	//clips to the given rounded rectangle
	public void a(final int left, final int top, final int right, final int bottom, final float radius) {
		setOutlineProvider(new ViewOutlineProvider() {
			public void getOutline(View view, Outline outline) { outline.setRoundRect(left, top, right, bottom, radius); }
		});
		setClipToOutline(true);
	}
}
