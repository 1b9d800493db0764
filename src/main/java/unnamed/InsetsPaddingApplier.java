package unnamed;

import android.view.View;

/**
 * An {@link InsetsListener} that applies the view's relative padding adjusted by
 * the insets.
 */
public final class InsetsPaddingApplier implements InsetsListener {
	public final InsetsListener delegate;
    public final boolean applyBottomInset;
    public final boolean applyLeftInset;
    public final boolean applyRightInset;

    /**
     * Creates a new {@link InsetsPaddingApplier}.
     * 
     * @param applyBottomInset whether to add the bottom inset to the bottom padding
     * @param applyLeftInset whether to add the left inset to the left-hand padding
     * @param applyRightInset whether to add the right inset to the right-hand padding
     * @param delegate delegate for further processing
     */
    public InsetsPaddingApplier(boolean applyBottomInset, boolean applyLeftInset, boolean applyRightInset,
            InsetsListener delegate) {
        this.applyBottomInset = applyBottomInset;
        this.applyLeftInset = applyLeftInset;
        this.applyRightInset = applyRightInset;
        this.delegate = delegate;
    }

    /**
     * Changes the given padding in place and applies it as relative padding. The top inset is
     * never added. Left and right are physical sides: in RTL, start is the right edge, so a left
     * inset of 24 goes to end. The delegate receives the updated padding, and the insets are
     * returned unchanged.
     */
    @Override
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets,
            RelativePadding padding) {
        if (applyBottomInset) {
            padding.bottom = padding.bottom + insets.getSystemWindowInsetBottom();
        }

        boolean isRtl = ViewUtil.isLayoutRtl(view);
        if (applyLeftInset) {
            if (isRtl) {
                padding.end += insets.getSystemWindowInsetLeft();
            } else {
                padding.start += insets.getSystemWindowInsetLeft();
            }
        }

        if (applyRightInset) {
            if (isRtl) {
                padding.start += insets.getSystemWindowInsetRight();
            } else {
                padding.end += insets.getSystemWindowInsetRight();
            }
        }

        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        delegate.onApplyInsets(view, insets, padding);
        return insets;
    }
}
