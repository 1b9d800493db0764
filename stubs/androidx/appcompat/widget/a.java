// Stand-in for appcompat's obfuscated a (ActionMenuPresenter): the overflow menu's state.
package androidx.appcompat.widget;

import unnamed.MenuBuilder;
import unnamed.MenuCallbacks;
import unnamed.PopupHelper;

public class a
{
	public MenuBuilder i;	//the menu presented
	public Object n;	//the menu view
	public MenuCallbacks k;
	public PopupHelper z;	//the overflow popup shown
	public Runnable B;	//the overflow open posted
	public int E;	//id of the sub-menu item opened

	//showOverflowMenu: there is no overflow button here
	public boolean n() { return false; }
}
