package unnamed;

import android.animation.ValueAnimator;

/**
 * Stands in for the recycler view fast scroller's hide step: fades the scroller out through its
 * animator (TaskRunner kind 17). animationState: 0 out, 1 fading in, 2 in, 3 fading out.
 */
public final class FadeAnimationTask
{
	public final ValueAnimator animator;
	public int animationState;

	public FadeAnimationTask(ValueAnimator animator)
	{
		this.animator = animator;
	}
}
