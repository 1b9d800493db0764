package unnamed;

import android.view.animation.Interpolator;

//Stand-in for the MotionLayout interpolator base: an interpolator that also reports its velocity.
public abstract class BaseInterpolator implements Interpolator
{
	public abstract float getVelocity();
}
