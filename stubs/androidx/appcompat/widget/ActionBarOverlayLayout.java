// Stand-in for appcompat ActionBarOverlayLayout
package androidx.appcompat.widget;

public class ActionBarOverlayLayout extends android.widget.FrameLayout {
	public ActionBarOverlayLayout(android.content.Context context) { super(context); }
}
