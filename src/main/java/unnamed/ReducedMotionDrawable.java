package unnamed;

import android.graphics.drawable.Drawable;

// Stand-in for the static drawable a progress indicator shows when animations are off.
public abstract class ReducedMotionDrawable extends Drawable
{
}
