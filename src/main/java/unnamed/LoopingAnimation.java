package unnamed;

import android.animation.Animator;

//Stand-in for a material looping animation: resets its state, then its animator restarts.
public abstract class LoopingAnimation
{
	public Animator animator;

	public abstract void prepare();
}
