/*
 * Keeps a view's clip bounds and frame in step with a clip-bounds animation. When the animator
 * starts, the view is placed at the start corner, or the end corner when reversed, at the larger
 * of the start and end sizes, and the matching clip Rect is applied. When it ends, the final clip
 * and exact frame are applied unless onTransitionCancel has set cancelled first. saveAndClip
 * stores the view's current clip in a view tag and restoreClip puts it back, so a restore is only
 * meaningful after a save.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;

import androidx.transition.Transition;

public final class ClipBoundsAnimatorListener extends AnimatorListenerAdapter implements TransitionListener {
    /**
     * Set only by onTransitionCancel and never cleared here, so after a cancel every later
     * onAnimationEnd leaves the clip and frame as they are.
     */
    public boolean cancelled;
    public final Rect endClip;
    /**
     * When true, saveAndClip and the forward end step apply a null clip instead of endClip;
     * onAnimationStart still applies endClip as given when reversed.
     */
    public final boolean endClipEnabled;
    public final int endLeft;
    public final int endRight;
    public final int endTop;
    public final int endBottom;
    public final Rect startClip;
    /**
     * Like endClipEnabled but for the start side: a reversed end applies null instead of
     * startClip.
     */
    public final boolean startClipEnabled;
    public final int startLeft;
    public final int startTop;
    public final int startRight;
    public final int startBottom;
    public final View view;

    public ClipBoundsAnimatorListener(View view, Rect startClip, boolean hasCustomStartClip, Rect endClip, boolean hasCustomEndClip, int startLeft, int startTop, int startRight, int startBottom, int endLeft, int endTop, int endRight, int endBottom) {
        this.view = view;
        this.startClip = startClip;
        this.startClipEnabled = hasCustomStartClip;
        this.endClip = endClip;
        this.endClipEnabled = hasCustomEndClip;
        this.startLeft = startLeft;
        this.startTop = startTop;
        this.startRight = startRight;
        this.startBottom = startBottom;
        this.endLeft = endLeft;
        this.endTop = endTop;
        this.endRight = endRight;
        this.endBottom = endBottom;
    }

    @Override // TransitionListener
    public final void onTransitionEnd(Transition transition) {
        throw null;
    }

    @Override // TransitionListener
    public final void onTransitionStart(Transition transition) {
    }

    @Override // TransitionListener
    public final void saveAndClip() {
        // The clip is saved under the transition_clip tag before being replaced. If restoreClip
        // ran without a prior save, getTag would give null and the view would lose its clip.
        int i = TransitionIds.transition_clip;
        View view = this.view;
        view.setTag(i, view.getClipBounds());
        view.setClipBounds(this.endClipEnabled ? null : this.endClip);
    }

    @Override // TransitionListener
    public final void onTransitionRestart(Transition transition) {
    }

    @Override // TransitionListener
    public final void onTransitionComplete(Transition transition) {
        throw null;
    }

    @Override // TransitionListener
    public final void onTransitionCancel(Transition transition) {
        this.cancelled = true;
    }

    @Override // TransitionListener
    public final void restoreClip() {
        View view = this.view;
        Rect clipBounds = (Rect) view.getTag(TransitionIds.transition_clip);
        // The tag is cleared after reading, so a second restore without a new save sets the clip
        // to null.
        view.setTag(TransitionIds.transition_clip, null);
        view.setClipBounds(clipBounds);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // The single-argument callbacks both mean a forward run, so they forward reverse = false.
        onAnimationEnd(animation, false);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        onAnimationStart(animation, false);
    }

    public final void onAnimationEnd(Animator animation, boolean reverse) {
        if (this.cancelled) {
            return;
        }
        // The clip picks the side being finished. Forward with endClipEnabled false gives endClip;
        // forward with it true gives null. Reversed reads startClip and startClipEnabled the same
        // way.
        Rect rect = null;
        if (reverse) {
            if (!this.startClipEnabled) {
                rect = this.startClip;
            }
        } else if (!this.endClipEnabled) {
            rect = this.endClip;
        }
        View view = this.view;
        view.setClipBounds(rect);
        if (reverse) {
            ViewBoundsUtil.setLeftTopRightBottom(view, this.startLeft, this.startTop, this.startRight, this.startBottom);
        } else {
            ViewBoundsUtil.setLeftTopRightBottom(view, this.endLeft, this.endTop, this.endRight, this.endBottom);
        }
    }

    public final void onAnimationStart(Animator animation, boolean reverse) {
        // Width and height are the larger of the two sizes. Example: start (0,0,100,50) and end
        // (20,10,80,130) give width max(100,60)=100 and height max(50,120)=120. A forward run then
        // lays the view out at (0,0,100,120), and the clip limits what shows.
        int i = Math.max(this.startRight - this.startLeft, this.endRight - this.endLeft);
        int i2 = Math.max(this.startBottom - this.startTop, this.endBottom - this.endTop);
        int i3 = reverse ? this.endLeft : this.startLeft;
        int i4 = reverse ? this.endTop : this.startTop;
        View view = this.view;
        ViewBoundsUtil.setLeftTopRightBottom(view, i3, i4, i3 + i, i4 + i2);
        view.setClipBounds(reverse ? this.endClip : this.startClip);
    }
}
