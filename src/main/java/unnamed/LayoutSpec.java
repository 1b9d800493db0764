package unnamed;

/**
 * Immutable holder pairing a host widget with the menu it shows and an integer offset.
 */
public final class LayoutSpec
{
    public final androidx.appcompat.widget.b host;
    public final MenuBuilder menu;
    public final int offset;
    
    public LayoutSpec(final androidx.appcompat.widget.b host, final MenuBuilder menu, final int offset) {
        this.host = host;
        this.menu = menu;
        this.offset = offset;
    }
}
