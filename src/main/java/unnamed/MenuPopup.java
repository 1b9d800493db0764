package unnamed;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

//Stand-in for appcompat StandardMenuPopup as a layout listener reads it: its list popup and anchor.
public abstract class MenuPopup
{
	public ListPopupWindow popup;
	public View anchorView;

	public abstract boolean isShowing();
	public abstract void dismiss();
}
