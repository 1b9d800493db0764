/*
 * Insets listener that raises a view's top padding, and optionally its height, by the top inset it
 * receives.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public final class PaddingApplier implements ApplyInsetsListener {
    public final int heightPx;
    public final int paddingTop;
    public final Object target;

    public PaddingApplier(View target, int heightPx, int paddingTop) {
        this.heightPx = heightPx;
        this.target = target;
        this.paddingTop = paddingTop;
    }

    public PaddingApplier(
            int paddingVert,
            int paddingHorz,
            SparseArray flags) {
        this.heightPx = paddingVert;
        this.paddingTop = paddingHorz;
        this.target = flags;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view,
            WindowInsetsCompat insets) {
        View targetView = (View) this.target;
        int topInset = insets.impl.getInsets(7).top;

        // A negative heightPx leaves the height alone. For example, heightPx 56 with a top inset
        // of 24 sets the height to 80, and paddingTop 8 gives a top padding of 32.
        if (this.heightPx >= 0) {
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            params.height = this.heightPx + topInset;
            targetView.setLayoutParams(params);
        }

        targetView.setPadding(targetView.getPaddingLeft(), this.paddingTop + topInset, targetView.getPaddingRight(),
                targetView.getPaddingBottom());

        // The insets are returned unchanged, not consumed.
        return insets;
    }
}
