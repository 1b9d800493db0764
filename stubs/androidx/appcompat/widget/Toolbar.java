// Stand-in for appcompat Toolbar
package androidx.appcompat.widget;

public class Toolbar extends android.widget.FrameLayout {
	public Toolbar(android.content.Context context) { super(context); }
}
