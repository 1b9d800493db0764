package unnamed;

/**
 * Immutable holder pairing a host widget with its insets spec and an integer offset.
 */
public final class LayoutSpec
{
    public final androidx.appcompat.widget.b host;
    public final InsetsSpec insets;
    public final int offset;
    
    public LayoutSpec(final androidx.appcompat.widget.b host, final InsetsSpec insets, final int offset) {
        this.host = host;
        this.insets = insets;
        this.offset = offset;
    }
}
