package unnamed;

import android.widget.BaseAdapter;

// Stand-in for appcompat's MenuAdapter: the list adapter over a menu's items.
public abstract class MenuAdapterWrapper extends BaseAdapter
{
	public final MenuBuilder menu;

	public MenuAdapterWrapper(MenuBuilder menu) { this.menu = menu; }
}
