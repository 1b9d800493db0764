package unnamed;

import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.PopupWindow;

// Stand-in for appcompat's AppCompatDelegateImpl as its action mode animators see it.
public class ActionModeHost
{
	public ActionModeBar actionModeView;
	public PopupWindow actionModePopup;
	public ViewPropertyAnimator fadeAnimator;
	public ViewGroup subDecor;
}
