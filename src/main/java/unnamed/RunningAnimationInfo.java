package unnamed;

import android.view.View;
import android.view.WindowId;

import androidx.transition.Transition;

// Stand-in for androidx.transition's Transition.AnimationInfo: what a running animator animates.
public class RunningAnimationInfo
{
	public final View view;
	public final Transition transition;
	public final WindowId windowId;
	public final CapturedValues values;

	public RunningAnimationInfo(View view, Transition transition, WindowId windowId, CapturedValues values)
	{
		this.view = view;
		this.transition = transition;
		this.windowId = windowId;
		this.values = values;
	}
}
