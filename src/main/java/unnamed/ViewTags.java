package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Stands in for the view compat statics: per-view data kept without holding the views.
 */
public final class ViewTags
{
	public static final WeakHashMap viewMap = new WeakHashMap();

	public static void requestApplyInsets(View view)
	{
		view.requestApplyInsets();
	}
}
