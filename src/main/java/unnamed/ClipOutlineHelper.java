/*
 * Installs an OutlineProvider on the frame at construction and switches outline clipping from the
 * inherited outlineClipDisabled flag.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class ClipOutlineHelper extends ClipOutlineStrategy {
    public ClipOutlineHelper(FrameLayout frameLayout) {
        applyOutlineProvider(frameLayout);
    }

    private void applyOutlineProvider(View view) {
        view.setOutlineProvider(new OutlineProviderAdapter(this, 2));
    }

    @Override
    public final void clipToOutline(FrameLayout frameLayout) {
        frameLayout.setClipToOutline(!outlineClipDisabled);
        // Turning clipping on calls invalidateOutline so the provider recomputes the outline;
        // turning it off only needs a plain redraw.
        if (!outlineClipDisabled) {
            frameLayout.invalidateOutline();
        } else {
            frameLayout.invalidate();
        }
    }

    @Override
    public final boolean isClipToOutline() {
        return outlineClipDisabled;
    }
}
