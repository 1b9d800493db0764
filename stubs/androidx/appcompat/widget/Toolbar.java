// Stand-in for appcompat's Toolbar: a FrameLayout that may hold an ActionMenuView.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout
{
	public ActionMenuView g;

	public Toolbar(Context context) { super(context); }
}
