/*
 * A rounded bitmap drawable that places its image with Gravity.apply and reports a
 * rounded-rectangle outline. getOutline refreshes dstRect before using it with the corner radius.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

public final class RoundedBitmapDrawableImpl extends RoundedDrawableBase {
    @Override
    public final void applyGravity(int gravity, int width, int height, Rect bounds, Rect outRect) {
        // The last argument, 0, is the layout direction given to Gravity.apply.
        Gravity.apply(gravity, width, height, bounds, outRect, 0);
    }

    @Override
    public final void getOutline(final Outline outline) {
        // dstRect must be refreshed first so the outline uses the current destination rectangle.
        updateDstRect();
        outline.setRoundRect(dstRect, getCornerRadius());
    }


    public RoundedBitmapDrawableImpl(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

}
