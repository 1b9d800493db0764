package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Stand-in for material's linear indeterminate animator listeners: kind 0 moves to the next
// colour each cycle, kind 1 ends a finishing run and tells the complete callback.
public class CycleListener extends AnimatorListenerAdapter
{
	public final LinearIndeterminateDrawable owner;
	public final int kind;

	public CycleListener(LinearIndeterminateDrawable owner, int kind)
	{
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
		if (kind != 0) return;
		owner.colorIndex = (owner.colorIndex + 1) % owner.spec.indicatorColors.length;
		owner.dirtyColors = true;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		if (kind != 1) return;
		owner.cancelAnimator();
		if (owner.completeCallback != null) owner.completeCallback.onAnimationEnd((android.graphics.drawable.Drawable) owner.drawable);
	}
}
