/*
 * Drives the indeterminate animation of a linear progress indicator. A repeating 1800 ms animator
 * sweeps animationFraction from 0 to 1, and a one-shot end animator finishes the current cycle
 * when a stop is requested. Both animators are created lazily on the first startAnimator, so
 * finishAfterCurrentCycle does nothing before then. Segment colors are reset to the spec's first
 * indicator color on start and on spec changes.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.ArrayList;

public final class LinearIndeterminateDrawable extends IndicatorState {

    public final LinearProgressIndicatorSpec spec;

    public ObjectAnimator animator;

    public ObjectAnimator completeEndAnimator;

    public int colorIndex;
    public final Interpolator[] interpolators;
    public float animationFraction;
    public CompleteCallback completeCallback;
    public boolean dirtyColors;

    public static final AnimationProperty ANIMATION_FRACTION = new AnimationProperty(Float.class, "animationFraction", 16);
    public static final int[] LINE_DELAYS = {533, 567, 850, 750};
    public static final int[] LINE_END_DELAYS = {1267, 1000, 333, 0};

    public LinearIndeterminateDrawable(Context context, LinearProgressIndicatorSpec linearProgressIndicatorSpec) {
        super(2);
        this.colorIndex = 0;
        this.completeCallback = null;
        this.spec = linearProgressIndicatorSpec;
        // Four interpolators are loaded from the line1 and line2 head and tail resources, in that
        // array order.
        this.interpolators = new Interpolator[]{AnimationUtils.loadInterpolator(context, AnimatorIds.linear_indeterminate_line1_head_interpolator), AnimationUtils.loadInterpolator(context, AnimatorIds.linear_indeterminate_line1_tail_interpolator), AnimationUtils.loadInterpolator(context, AnimatorIds.linear_indeterminate_line2_head_interpolator), AnimationUtils.loadInterpolator(context, AnimatorIds.linear_indeterminate_line2_tail_interpolator)};
    }

    @Override
    public final void startAnimator() {
        // The animators are built once and reused on later starts; a null interpolator makes
        // ObjectAnimator run linearly, and a repeat count of -1 makes the main animator loop
        // without end.
        if (this.animator == null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0.0f, 1.0f);
            this.animator = ofFloat;
            ofFloat.setDuration(1800L);
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new CycleListener(this, 0));
        }
        if (this.completeEndAnimator == null) {
            // With a single value, ofFloat animates from the property's current value up to 1.
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 1.0f);
            this.completeEndAnimator = ofFloat2;
            ofFloat2.setDuration(1800L);
            this.completeEndAnimator.setInterpolator(null);
            this.completeEndAnimator.addListener(new CycleListener(this, 1));
        }
        resetColors();
        this.animator.start();
    }

    @Override
    public final void cancelAnimator() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public final void invalidateSpec() {
        resetColors();
    }

    @Override
    public final void setCompleteCallback(CompleteCallback callback) {
        this.completeCallback = callback;
    }

    @Override
    public final void finishAfterCurrentCycle() {
        ObjectAnimator objectAnimator = this.completeEndAnimator;
        // The method acts only when the end animator exists and is not already running, so
        // repeated calls do not restart it.
        if (objectAnimator != null && !objectAnimator.isRunning()) {
            cancelAnimator();
            // Runs the remainder of the current cycle before stopping
            if (((ProgressIndicatorDrawable) this.drawable).isVisible()) {
                // The end run keeps the main cycle's speed: at fraction 0.75 it runs from 0.75 to
                // 1 over 0.25 × 1800 = 450 ms. When the drawable is hidden, the main animator is
                // still cancelled but no end run starts.
                this.completeEndAnimator.setFloatValues(this.animationFraction, 1.0f);
                this.completeEndAnimator.setDuration((long) ((1.0f - this.animationFraction) * 1800.0f));
                this.completeEndAnimator.start();
            }
        }
    }

    @Override
    public final void clearCompleteCallback() {
        this.completeCallback = null;
    }

    public final void resetColors() {
        this.colorIndex = 0;
        // colorIndex returns to 0, and every segment takes indicatorColors[0].
        ArrayList arrayList = (ArrayList) this.segments;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((Segment) arrayList.get(i)).color = this.spec.indicatorColors[0];
        }
    }
}
