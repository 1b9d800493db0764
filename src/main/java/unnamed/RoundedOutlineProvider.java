/*
 * Gives an ImageFilterView a rounded-rectangle outline covering its full size, with the corner
 * radius chosen by kind.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class RoundedOutlineProvider extends ViewOutlineProvider
{
    public final int kind;
    public final ImageFilterView view;
    
    public RoundedOutlineProvider(final ImageFilterView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }
    
    /**
     * Sizes come from the stored ImageFilterView, not from the view argument.
     */
    public final void getOutline(final View view, final Outline outline) {
        switch (this.kind) {
            case 0: {
                final ImageFilterView view2 = this.view;
                final int width = view2.getWidth();
                final int height = view2.getHeight();
                // The radius scales with the shorter side: width 200, height 100 and m 0.5 give
                // 100 * 0.5 / 2 = 25.
                outline.setRoundRect(0, 0, width, height, Math.min(width, height) * view2.m / 2.0f);
                return;
            }
            default: {
                final ImageFilterView view3 = this.view;
                // Other kinds use n directly as a fixed radius.
                outline.setRoundRect(0, 0, view3.getWidth(), view3.getHeight(), view3.n);
                return;
            }
        }
    }
}
