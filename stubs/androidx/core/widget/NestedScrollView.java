// Stand-in for androidx.core NestedScrollView
package androidx.core.widget;

public class NestedScrollView extends android.widget.FrameLayout {
	public NestedScrollView(android.content.Context context) { super(context); }
}
