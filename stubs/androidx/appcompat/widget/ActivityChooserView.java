// Stand-in for appcompat ActivityChooserView
package androidx.appcompat.widget;

public class ActivityChooserView extends android.widget.FrameLayout {
	public ActivityChooserView(android.content.Context context) { super(context); }
}
