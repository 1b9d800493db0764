/*
 * An animator listener with two behaviors, chosen by the constructor used. Type 0 drives two
 * views: a showing animation makes secondary VISIBLE at start, and primary transparent and
 * INVISIBLE. A hiding animation makes secondary INVISIBLE at the end and restores primary to full
 * alpha and VISIBLE. Type 1 drives a StateAnimator: at start it notifies the state listener, sets
 * state 2 and records the running animator. At the end it sets state back to 0, clears the
 * animator and, when a callback was given, tells that callback's target the animation finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TransitionAnimListener extends AnimatorListenerAdapter {
    public final Object primary;
    /**
     * In type 0, a true value does its work at start and a false value at end, so each animation
     * touches the views only once.
     */
    public final boolean show;
    public final Object secondary;
    public final int type;

    public TransitionAnimListener(boolean show, View secondary, View primary) {
        type = 0;
        this.show = show;
        this.secondary = secondary;
        this.primary = primary;
    }


    @Override
    public final void onAnimationEnd(Animator animator) {
		switch (type) {
            case 0:
                View view2 = (View) primary;
                if (!show) {
                    ((View) secondary).setVisibility(4);
                    view2.setAlpha(1.0f);
                    view2.setVisibility(0);
                }
				break;
        	default:
            	StateAnimator owner = (StateAnimator) primary;
            	owner.state = 0;
            	owner.runningAnimator = null;
            	ActionModeCallback callback = (ActionModeCallback) secondary;
            	// The callback may be null; then only the owner's state is reset.
            	if (callback != null) {
            	    ((BaseSpec) callback.target).onAnimationFinished();
            	}
		}
    }


    @Override
    public final void onAnimationStart(Animator animator) {
        switch (type) {
            case 0:
                View view2 = (View) primary;
                if (show) {
                    ((View) secondary).setVisibility(0);
                    view2.setAlpha(0.0f);
                    view2.setVisibility(4);
                    return;
                }
                return;
        	default:
            	StateAnimator owner = (StateAnimator) primary;
            	owner.stateListener.onStateChanged(0, show);
            	owner.state = 2;
            	owner.runningAnimator = animator;
        }
    }

	public TransitionAnimListener(StateAnimator owner, boolean show, ActionModeCallback callback) {
		type = 1;
		primary = owner;
		this.show = show;
		secondary = callback;
	}
}
