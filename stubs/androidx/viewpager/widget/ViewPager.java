// Stand-in for viewpager's ViewPager: a FrameLayout whose pages are its children.
package androidx.viewpager.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout
{
	public ViewPager(Context context) { super(context); }

	public void setScrollState(int state) { }

	//populate: its pages are its children here
	public void j() { requestLayout(); }
}
