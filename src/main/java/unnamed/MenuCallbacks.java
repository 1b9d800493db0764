package unnamed;

// Stand-in for appcompat's MenuPresenter.Callback: told when a menu closes or a sub-menu opens.
public interface MenuCallbacks {
	void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

	boolean onOpenSubMenu(MenuBuilder subMenu);
}
