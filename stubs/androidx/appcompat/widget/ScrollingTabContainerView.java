// Stand-in for appcompat's ScrollingTabContainerView: a HorizontalScrollView of action bar tabs.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ScrollingTabContainerView extends HorizontalScrollView
{
	public Runnable g;	//the pending scroll to a tab
	public int k;	//widest a tab may be, 0 for no cap

	public ScrollingTabContainerView(Context context) { super(context); }
}
