// Stand-in for material's ExpandableTransformationBehavior: holds its running animation.
package com.google.android.material.transformation;

import android.animation.AnimatorSet;

public class ExpandableTransformationBehavior
{
	public AnimatorSet h;
}
