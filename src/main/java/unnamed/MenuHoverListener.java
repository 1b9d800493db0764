package unnamed;

import android.view.MenuItem;

// Stand-in for appcompat's MenuItemHoverListener: the pointer enters or leaves a menu item.
public interface MenuHoverListener {
	void cancelMenuHover(MenuBuilder menu, MenuItem item);

	void postSubMenuOpen(MenuBuilder menu, MenuItemImpl item);
}
