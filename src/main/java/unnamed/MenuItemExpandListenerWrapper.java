/*
 * Adapts menu item expand and collapse events: each item passes through the converter's transform,
 * the result goes to the wrapped listener, and that listener's boolean is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemExpandListenerWrapper implements MenuItem.OnActionExpandListener {
   public final MenuItemTransformer converter;
   /**
    * Both fields are used without null checks on every event.
    */
   public final android.view.MenuItem.OnActionExpandListener delegate;

   public MenuItemExpandListenerWrapper(
      MenuItemTransformer converter,
      MenuItem.OnActionExpandListener listener) {
      this.converter = converter;
      this.delegate = listener;
   }

   @Override
   public final boolean onMenuItemActionCollapse(MenuItem item) {
      return this.delegate.onMenuItemActionCollapse(converter.transform(item));
   }

   @Override
   public final boolean onMenuItemActionExpand(MenuItem item) {
      return this.delegate.onMenuItemActionExpand(converter.transform(item));
   }
}
