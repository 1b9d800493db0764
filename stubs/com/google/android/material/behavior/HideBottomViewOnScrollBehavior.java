// Stand-in for material's HideBottomViewOnScrollBehavior: holds its running animation.
package com.google.android.material.behavior;

import android.view.ViewPropertyAnimator;

public class HideBottomViewOnScrollBehavior
{
	public ViewPropertyAnimator o;
}
