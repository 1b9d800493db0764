// Stand-in for appcompat's ActivityChooserView: a FrameLayout with its adapter and list popup.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.ActivityChooserAdapter;

public class ActivityChooserView extends FrameLayout
{
	public ActivityChooserAdapter m;
	private final ListPopupWindow mPopup = new ListPopupWindow();

	public ActivityChooserView(Context context) { super(context); }

	public ListPopupWindow getListPopupWindow() { return mPopup; }

	//isShowingPopup
	public boolean b() { return mPopup.F != null && mPopup.F.isShowing(); }
}
