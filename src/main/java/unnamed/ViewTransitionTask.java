package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the fragment animation end step: ends the child's view transition in its parent,
 * then signals the ender (TaskRunner kind 9).
 */
public final class ViewTransitionTask
{
	public final ViewGroup parent;
	public final View child;
	public final Object ender;   //A TransitionEnder.

	public ViewTransitionTask(ViewGroup parent, View child, Object ender)
	{
		this.parent = parent;
		this.child = child;
		this.ender = ender;
	}
}
