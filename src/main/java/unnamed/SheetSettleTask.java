package unnamed;

import android.view.View;

/**
 * Stands in for the material bottom sheet's settling tracker: keeps one settle step posted on the
 * sheet view until the drag helper is done (TaskRunner kind 2 is the step).
 */
public final class SheetSettleTask
{
	public final Object behavior;   //The BottomSheetBehavior.
	public final View view;
	public final TaskRunner step = new TaskRunner(this, 2);
	public int targetState;
	public boolean posted;

	public SheetSettleTask(Object behavior, View view)
	{
		this.behavior = behavior;
		this.view = view;
	}

	public void continueSettlingToState(int state)
	{
		targetState = state;
		if (!posted) {
			view.postOnAnimation(step);
			posted = true;
		}
	}
}
