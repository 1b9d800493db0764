// Stand-in for appcompat's ListPopupWindow: holds the framework PopupWindow it shows.
package androidx.appcompat.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

public class ListPopupWindow
{
	public PopupWindow F;
	public final Handler B = new Handler(Looper.getMainLooper());
	public Runnable x;	//runs when a touch rests on the popup
	public boolean E;	//modal

	//show: the window is shown by whoever set it up
	public void d() { }

	public void dismiss() { if(F != null) F.dismiss(); }
}
