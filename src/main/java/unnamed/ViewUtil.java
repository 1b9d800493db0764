package unnamed;

import android.view.View;

/**
 * Stands in for the view compat helpers used by animations and layouts.
 */
public final class ViewUtil
{
	//Lets the task set the view up before its animator starts.
	public static void setupAnimation(View view, ViewAnimationTask task)
	{
		if (task != null) task.prepare(view);
	}

	public static boolean isLayoutRtl(View view)
	{
		return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}
}
