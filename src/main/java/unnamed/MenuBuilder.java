package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for appcompat's MenuBuilder: a menu that tells its presenters when it closes or opens a sub-menu.
public class MenuBuilder {
	public final CopyOnWriteArrayList<MenuCallbacks> presenters = new CopyOnWriteArrayList<>();
	public MenuCallback callback;

	public MenuBuilder getRootMenu() {
		return this;
	}

	public void close(boolean allMenusAreClosing) {
		for (MenuCallbacks presenter : presenters)
			presenter.onCloseMenu(this, allMenusAreClosing);
	}

	/** An enabled item with a sub-menu opens it through the presenters; true when the item acted. */
	public boolean performItemAction(MenuItemImpl item, Object presenter, int flags) {
		if (item == null || !item.isEnabled()) return false;
		if (item.hasSubMenu()) {
			for (MenuCallbacks p : presenters)
				if (p.onOpenSubMenu(item.subMenu)) return true;
		}
		return !item.hasSubMenu();
	}
}
