// Stand-in for appcompat ActionMenuView
package androidx.appcompat.widget;

public class ActionMenuView extends android.widget.LinearLayout {
	public ActionMenuView(android.content.Context context) { super(context); }
}
