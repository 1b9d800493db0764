/*
 * Moves a position under constant deceleration and writes the current velocity into the layout's y
 * field, which getVelocity reads back.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class FlingInterpolator extends BaseInterpolator {

    public final MotionLayout layout;
    public float deceleration;
    public float initialVelocity;
    public float startPosition;

    public FlingInterpolator(MotionLayout layout) {
        this.layout = layout;
        initialVelocity = 0.0F;
        startPosition = 0.0F;
    }

    @Override
    public final float getVelocity() {
        return layout.y;
    }

    @Override
    public final float getInterpolation(float input) {
        float time;
        if (initialVelocity > 0.0F) {
            if (initialVelocity / deceleration < input) {
                time = initialVelocity / deceleration;
            } else {
                time = input;
            }

            layout.y = initialVelocity - deceleration * time;
            return initialVelocity * time - deceleration * time * time / 2.0F + startPosition;
        } else {
            // A negative velocity mirrors the positive case: the acceleration term's sign flips,
            // so the motion still slows toward zero.
            if (-initialVelocity / deceleration < input) {
                time = -initialVelocity / deceleration;
            } else {
                time = input;
            }

            layout.y = initialVelocity + deceleration * time;
            return initialVelocity * time + deceleration * time * time / 2.0F + startPosition;
        }
    }
}
