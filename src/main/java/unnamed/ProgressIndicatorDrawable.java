package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.Settings;

/**
 * Draws a progress indicator through a renderer, using the segments held by
 * its state.
 */
public final class ProgressIndicatorDrawable
        extends BaseIndicatorDrawable {

    public final IndicatorRenderer renderer;

    // Holds the segments to draw.
    public IndicatorState state;

    // Drawn instead of the indicator when the animator duration scale is 0.
    public ReducedMotionDrawable reducedMotionDrawable;

    public ProgressIndicatorDrawable(
            Context context,
            ProgressIndicatorSpec spec,
            IndicatorRenderer renderer,
            IndicatorState state) {
        super(context, spec);
        this.renderer = renderer;
        this.state = state;
        // Sets state.drawable to this, tying the state to this drawable.
        state.drawable = this;
    }

    /**
     * With the animator duration scale at 0 (unset counts as 1) and a reduced-motion drawable
     * present, its result is returned early, skipping the state reset and start below.
     */
    @Override
    public final boolean setVisibleInternal(boolean visible, boolean restart, boolean animate) {
        boolean changed = super.setVisibleInternal(visible, restart, animate);

        // With animations turned off, only the reduced-motion drawable changes visibility.
        if (animatorHolder != null
                && Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                == 0f) {
            if (reducedMotionDrawable != null) {
                return reducedMotionDrawable.setVisible(visible, restart);
            }
        }

        if (!isRunning()) {
            // Reset the state while the drawable is not running.
            state.reset();
        }

        if (visible && animate) {
            // Start the state's animation.
            state.start();
        }

        return changed;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect clipBounds = new Rect();
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clipBounds)) {
            // Escape if bounds are empty, clip bounds are empty, or we are not visible.
            return;
        }

        AnimatorHolder animator = animatorHolder;
        if (animator != null
                && Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                == 0f) {
            // Tinted with the first indicator color on each draw, so spec.indicatorColors needs at
            // least one entry.
            if (reducedMotionDrawable != null) {
                reducedMotionDrawable.setBounds(getBounds());
                DrawableCompatUtils.setTint(
                        reducedMotionDrawable, spec.indicatorColors[0]);
                reducedMotionDrawable.draw(canvas);
                return;
            }
        }

        // The early returns above come before save, so every path past here reaches restore and
        // the canvas adjustment does not carry over.
        canvas.save();

        Rect bounds = getBounds();
        float fraction = getGrowFraction();
        boolean showing = showAnimator != null && showAnimator.isRunning();
        boolean hiding = hideAnimator != null && hideAnimator.isRunning();
        renderer.spec.validate();
        renderer.adjustCanvas(canvas, bounds, fraction, showing, hiding);

        int gapSize = spec.gapSize;
        int track = alpha;
        Paint paint = this.paint;
        if (gapSize == 0) {
            // Without a gap, draw the whole track.
            renderer.fillTrack(canvas, paint, 0f, 1f, spec.trackColor,
                    track, 0);
        } else {
            // With a gap, state.segments must hold at least one segment.
            Segment primarySegment = state.segments.get(0);
            Segment tailSegment = state.segments.get(state.segments.size() - 1);
            if (!(renderer instanceof CircularRenderer)) {
                // Draw the track before the first and after the last segment.
                renderer.fillTrack(canvas, paint, 0f, primarySegment.startFraction,
                        spec.trackColor, track, gapSize);
                renderer.fillTrack(canvas, paint, tailSegment.endFraction, 1f,
                        spec.trackColor, track, gapSize);
            } else {
                // Draw the track from the last segment around to the first one.
                track = 0;
                // track is now 0, so this wrap-around track and the between-segment tracks below
                // use alpha 0. The end passes 1, e.g. last end 0.8 and first start 0.1 give 0.8 to
                // 1.1.
                renderer.fillTrack(canvas, paint, tailSegment.endFraction,
                        primarySegment.startFraction + 1f, spec.trackColor, 0, gapSize);
            }
        }

        for (int i = 0; i < state.segments.size(); i++) {
            Segment activeIndicator = state.segments.get(i);
            // Draw the active indicators.
            renderer.fillIndicator(canvas, paint, activeIndicator, alpha);
            // Tracks between segments are drawn only with a gap; without one the whole track was
            // already drawn.
            if (i > 0 && gapSize > 0) {
                // Draw the track between adjacent segments.
                Segment previousIndicator = state.segments.get(i - 1);
                renderer.fillTrack(
                        canvas,
                        paint,
                        previousIndicator.endFraction,
                        activeIndicator.startFraction,
                        spec.trackColor,
                        track,
                        gapSize);
            }
        }
        canvas.restore();
    }

    @Override
    public final int getIntrinsicWidth() {
        return renderer.getPreferredWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return renderer.getPreferredHeight();
    }
}
