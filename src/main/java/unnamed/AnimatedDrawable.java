package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Stands in for an animated indicator drawable: a drawable that draws its motion while animating
 * is set (TaskRunner kind 12 restarts it).
 */
public abstract class AnimatedDrawable extends Drawable
{
	public boolean animating;
	public final java.util.ArrayList callbacks = new java.util.ArrayList();   //AnimationCallbacks told of start and end.

	public void setAnimating(boolean animating)
	{
		this.animating = animating;
	}
}
