// Stand-in for material ClippableRoundedCornerLayout
package com.google.android.material.internal;

public class ClippableRoundedCornerLayout extends android.widget.FrameLayout {
	public ClippableRoundedCornerLayout(android.content.Context context) { super(context); }
}
