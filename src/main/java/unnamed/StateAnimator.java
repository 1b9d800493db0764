package unnamed;

import android.animation.Animator;

// Stand-in for material's FloatingActionButtonImpl show/hide state: 0 none, 1 hiding, 2 showing.
public class StateAnimator
{
	public interface StateListener
	{
		void onStateChanged(int state, boolean show);
	}

	public int state;
	public Animator runningAnimator;
	public StateListener stateListener;
}
