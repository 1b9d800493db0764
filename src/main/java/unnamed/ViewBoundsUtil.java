package unnamed;

import android.view.View;

//Stand-in for androidx.transition ViewUtils.setLeftTopRightBottom: moves a view's bounds without a layout pass.
public abstract class ViewBoundsUtil
{
	public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom)
	{
		view.setLeftTopRightBottom(left, top, right, bottom);
	}
}
