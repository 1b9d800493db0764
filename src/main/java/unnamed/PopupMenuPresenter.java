package unnamed;

import android.content.Context;

// Stand-in for appcompat's MenuPresenter as a menu popup answers it.
public interface PopupMenuPresenter
{
	int getId();
	void initForMenu(Context context, MenuBuilder menu);
	boolean expandItem(MenuItemImpl item);
	boolean collapseItem(MenuItemImpl item);
}
