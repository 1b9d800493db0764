package unnamed;

// Stand-in for appcompat's SubMenuBuilder: the sub-menu of one item of a parent menu.
public class ActionMenuBuilder extends MenuBuilder {
	public final MenuBuilder parentMenu;
	public final MenuItemImpl menuItem;

	public ActionMenuBuilder(MenuBuilder parentMenu, MenuItemImpl menuItem) {
		this.parentMenu = parentMenu;
		this.menuItem = menuItem;
		menuItem.subMenu = this;
	}

	@Override
	public MenuBuilder getRootMenu() {
		return parentMenu.getRootMenu();
	}
}
