package unnamed;

// Stand-in for appcompat's MenuItemImpl: one item of a MenuBuilder.
public final class MenuItemImpl {
	public final int id;
	public boolean enabled = true;
	public MenuBuilder subMenu;

	public MenuItemImpl(int id) {
		this.id = id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean hasSubMenu() {
		return subMenu != null;
	}
}
