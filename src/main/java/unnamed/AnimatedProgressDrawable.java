package unnamed;

import android.graphics.drawable.Drawable;

//Stand-in for a material progress drawable: the current progress its animator writes.
public abstract class AnimatedProgressDrawable extends Drawable
{
	public float progress;
}
