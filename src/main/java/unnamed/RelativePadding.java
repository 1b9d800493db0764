package unnamed;

import android.view.View;

//Stand-in for material ViewUtils.RelativePadding: a view's padding by start and end.
public class RelativePadding
{
	public int start, top, end, bottom;

	public RelativePadding(int start, int top, int end, int bottom)
	{
		this.start = start;
		this.top = top;
		this.end = end;
		this.bottom = bottom;
	}

	public RelativePadding(View view)
	{
		this(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
	}
}
