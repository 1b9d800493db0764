// Stand-in for appcompat ScrollingTabContainerView
package androidx.appcompat.widget;

public class ScrollingTabContainerView extends android.widget.HorizontalScrollView {
	public ScrollingTabContainerView(android.content.Context context) { super(context); }
}
