// Stand-in for viewpager ViewPager
package androidx.viewpager.widget;

public class ViewPager extends android.widget.FrameLayout {
	public ViewPager(android.content.Context context) { super(context); }
}
