package unnamed;

import androidx.appcompat.widget.MenuPopupWindow;

/**
 * Immutable holder pairing a host widget with the menu it shows and an integer offset.
 */
public final class LayoutSpec
{
    public final MenuPopupWindow host;
    public final MenuBuilder menu;
    public final int offset;
    
    public LayoutSpec(final MenuPopupWindow host, final MenuBuilder menu, final int offset) {
        this.host = host;
        this.menu = menu;
        this.offset = offset;
    }
}
