// Stand-in for appcompat's ActionBarOverlayLayout: a FrameLayout with its action bar animation state.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout
{
	public ViewPropertyAnimator C;	//the action bar's running animation
	public boolean p;	//animating

	public ActionBarOverlayLayout(Context context) { super(context); }
}
