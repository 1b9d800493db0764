package unnamed;

import android.view.MenuItem;

// Stand-in for the callbacks of appcompat's ActionMenuView: an item picked, a sub-menu closed.
public interface ActionMenuCallbacks {
	boolean onSubMenuOpened(MenuBuilder menu, MenuItem item);

	void onCloseSubMenu(MenuBuilder menu);
}
