// Stand-in for appcompat's ActionMenuView: a LinearLayout with its presenter and callbacks.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.ActionMenuCallbacks;
import unnamed.ActionMenuHelper;

public class ActionMenuView extends LinearLayout
{
	public ActionMenuPresenter z;
	public ActionMenuHelper G;
	public ActionMenuCallbacks B;

	public ActionMenuView(Context context) { super(context); }
}
