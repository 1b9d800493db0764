package unnamed;

import android.graphics.drawable.Drawable;

// Stand-in for androidx.vectordrawable's Animatable2Compat.AnimationCallback.
public abstract class CompleteCallback
{
	public void onAnimationStart(Drawable drawable) { }
	public void onAnimationEnd(Drawable drawable) { }
}
