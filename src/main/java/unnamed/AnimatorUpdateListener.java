/*
 * Forwards each frame of a ValueAnimator to one target, chosen by the type given at construction.
 * The target is cast to the class that type expects, so a mismatched pair throws
 * ClassCastException on the first frame. Only case 0 reads the animated fraction; every other case
 * reads the animated value as a Float.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final int type;

	public final Object target;

	public AnimatorUpdateListener(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override 
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch (this.type) {
			case 0:
				((DrawerLayout) this.target).setScrimColor(ColorMath.withAlpha(-1728053248, MathUtil.lerp(DrawerScrim.scrimAlpha, valueAnimator.getAnimatedFraction(), 0)));
				break;
			case 1:
				FadingViewWrapper wrapper = (FadingViewWrapper) this.target;
				wrapper.view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
				break;
			case 2:
				FadeAnimationTarget fadeTarget = (FadeAnimationTarget) this.target;
				float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
				// The cast truncates, so an alpha of 0.5 gives setAlpha(127), not 128.
				fadeTarget.drawable.setAlpha((int) (255.0f * alpha));
				fadeTarget.alphaFraction = alpha;
				break;
			case 3:
				ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) this.target;
				// Passes the current bounds unchanged, so only the animated value varies between
				// frames.
				clippableRoundedCornerLayout.a(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), ((Float) valueAnimator.getAnimatedValue()).floatValue());
				break;
			case 4:
				AnimatedProgressDrawable drawable = (AnimatedProgressDrawable) this.target;
				float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
				// Invalidates only on a real change, which skips redraws for repeated values.
				if (drawable.progress != progress) {
					drawable.progress = progress;
					drawable.invalidateSelf();
				}
				break;
			default:
				((FloatValueListener) this.target).onValueChanged((Float) valueAnimator.getAnimatedValue());
		}
	}
}
