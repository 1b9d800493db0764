/*
 * Holds everything needed for the step that follows an animation. When the animation ends, it
 * hands the same animate, parent, view, nextView, rotY and duration to a new LayoutRunnable and
 * posts that runnable to the parent. The next step therefore runs from the parent's message queue,
 * not inside the end callback itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lanrino.ioioscript.Animate;

public final class AnimationEndListener implements Animation.AnimationListener
{
    public final Animate animate;
    public final ViewGroup parent;
    public final View view;
    public final View nextView;
    public final int rotY;
    public final int duration;
    
    public AnimationEndListener(final Animate animate, final ViewGroup parent, final View view, final View nextView, final int rotY, final int duration) {
        this.animate = animate;
        this.parent = parent;
        this.view = view;
        this.nextView = nextView;
        this.rotY = rotY;
        this.duration = duration;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        final int rotY = this.rotY;
        final int duration = this.duration;
        final Animate animate = this.animate;
        final ViewGroup group = this.parent;
        final View view = this.view;
        final View view2 = this.nextView;
        // The listener's fields go to LayoutRunnable unchanged, so whatever values the caller
        // built this listener with flow straight on.
        final LayoutRunnable layoutRunnable = new LayoutRunnable(animate, this.parent, view, view2, rotY, duration);
        // Posting defers the layout work until after onAnimationEnd returns.
        group.post(layoutRunnable);
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
