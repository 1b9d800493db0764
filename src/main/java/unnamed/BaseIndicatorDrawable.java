package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// Stand-in for material's DrawableWithAnimatedVisibilityChange: a drawable that grows in when
// shown and shrinks out when hidden.
public abstract class BaseIndicatorDrawable extends Drawable
{
	public final Context context;
	public final ProgressIndicatorSpec spec;
	public AnimatorHolder animatorHolder = new AnimatorHolder();
	public ValueAnimator showAnimator, hideAnimator;
	public final Paint paint = new Paint();
	public int alpha = 255;
	public float growFraction = 1f;

	public BaseIndicatorDrawable(Context context, ProgressIndicatorSpec spec)
	{
		this.context = context;
		this.spec = spec;
	}

	public float getGrowFraction() { return growFraction; }

	public boolean isRunning()
	{
		return (showAnimator != null && showAnimator.isRunning()) || (hideAnimator != null && hideAnimator.isRunning());
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) { return setVisibleInternal(visible, restart, true); }

	public boolean setVisibleInternal(boolean visible, boolean restart, boolean animate)
	{
		if (!isVisible() && !visible) return false;
		boolean changed = super.setVisible(visible, false);
		ValueAnimator anim = ValueAnimator.ofFloat(visible ? 0f : 1f, visible ? 1f : 0f);
		anim.setDuration(500);
		anim.addUpdateListener(a -> { growFraction = (Float) a.getAnimatedValue(); invalidateSelf(); });
		if (visible) showAnimator = anim; else hideAnimator = anim;
		if (animate) anim.start(); else growFraction = visible ? 1f : 0f;
		return changed;
	}

	@Override
	public void setAlpha(int alpha) { this.alpha = alpha; invalidateSelf(); }

	@Override
	public int getAlpha() { return alpha; }

	@Override
	public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); invalidateSelf(); }

	@Override
	public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
