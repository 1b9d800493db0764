package unnamed;

import java.util.ArrayList;

import androidx.transition.Transition;

// Stand-in for the listener TransitionManager's MultiListener adds: an ended transition leaves its
// scene root's running list.
public class TransitionCleanupListener
{
	public final TransitionStarter starter;
	public final IndexedSource runningTransitions;

	public TransitionCleanupListener(TransitionStarter starter, IndexedSource runningTransitions)
	{
		this.starter = starter;
		this.runningTransitions = runningTransitions;
	}

	public void onTransitionEnd(Transition transition)
	{
		ArrayList list = (ArrayList) runningTransitions.getOrDefault(starter.mViewGroup, null);
		if (list != null) list.remove(transition);
	}
}
