package unnamed;

import androidx.transition.Transition;

/**
 * Stand-in for androidx.transition Transition.TransitionListener in the form ChangeBounds' clip
 * listener implements it: start, end, cancel, restart, complete, and pause/resume as save and
 * restore of the clip.
 */
public interface TransitionListener
{
	void onTransitionStart(Transition transition);
	void onTransitionEnd(Transition transition);
	void onTransitionCancel(Transition transition);
	void onTransitionRestart(Transition transition);
	void onTransitionComplete(Transition transition);
	void saveAndClip();
	void restoreClip();
}
