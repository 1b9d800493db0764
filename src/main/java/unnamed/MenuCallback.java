package unnamed;

/**
 * Stands in for appcompat's menu callback: told when the menu's presentation mode changes.
 */
public interface MenuCallback
{
	void onModeChanged(MenuBuilder menu);
}
