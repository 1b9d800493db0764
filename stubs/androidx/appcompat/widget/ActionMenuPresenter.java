// Stand-in for appcompat's ActionMenuPresenter: the overflow menu's state.
package androidx.appcompat.widget;

import unnamed.MenuBuilder;
import unnamed.MenuCallbacks;
import unnamed.PopupHelper;

public class ActionMenuPresenter
{
	public MenuBuilder mMenu;	//the menu presented
	public Object mMenuView;	//the menu view
	public MenuCallbacks mCallback;
	public PopupHelper mOverflowPopup;	//the overflow popup shown
	public Runnable mPostedOpenRunnable;	//the overflow open posted
	public int mOpenSubMenuId;	//id of the sub-menu item opened

	//there is no overflow button here
	public boolean showOverflowMenu() { return false; }
}
