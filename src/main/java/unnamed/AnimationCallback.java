package unnamed;

//Stand-in for vectordrawable Animatable2Compat.AnimationCallback.
public abstract class AnimationCallback
{
	public void onStart(AnimatedDrawable drawable) {}
	public void onEnd(AnimatedDrawable drawable) {}
}
