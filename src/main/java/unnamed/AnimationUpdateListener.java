/*
 * Updates views on each animation frame, with mode choosing the action. Mode 0 pushes the animated
 * float as elevation to an app bar's background drawable. Every other mode invalidates the parent
 * of a held view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public final Object drawable;

    public AnimationUpdateListener(final int mode, final Object target, final Object drawable) {
        this.mode = mode;
        this.target = target;
        this.drawable = drawable;
    }

    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                final AppBarLayout appBarLayout = (AppBarLayout)this.target;
                final ElevationDrawable backgroundDrawable = (ElevationDrawable)this.drawable;
                final int f = AppBarLayout.F;
                // The animator must produce Float values, or this cast throws ClassCastException.
                final float n = (float)valueAnimator.getAnimatedValue();
                backgroundDrawable.setElevation(n);
                // The same elevation is also passed to appBarLayout.B when it is an
                // ElevationDrawable.
                final Drawable b = appBarLayout.B;
                if (b instanceof ElevationDrawable) {
                    ((ElevationDrawable)b).setElevation(n);
                }
                final Iterator iterator = appBarLayout.x.iterator();
                if (iterator.hasNext()) {
                    throw DebugLog.createError(iterator);
                }
                return;
            }
            default: {
                ((View) ((ViewHost)((HolderReference)this.target).holder).view.getParent()).invalidate();
                return;
            }
        }
    }
}
