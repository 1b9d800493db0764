package unnamed;

import android.view.MenuItem;

// Stand-in for appcompat's BaseMenuWrapper.getMenuItemWrapper: the item a listener is given in place of the platform's.
public interface MenuItemTransformer
{
	MenuItem transform(MenuItem item);
}
