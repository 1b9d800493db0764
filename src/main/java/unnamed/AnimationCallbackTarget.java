package unnamed;

import android.animation.Animator;

//Stand-in for a material animation target: hears the start, end and cancel of its animator.
public interface AnimationCallbackTarget
{
	void onStart(Animator animation);
	void onEnd();
	void onCancel();
}
