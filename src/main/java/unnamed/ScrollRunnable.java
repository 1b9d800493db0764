/*
 * A Runnable that simulates a short scroll on the host's target at a touch point. The point is
 * given as a fraction of the view size, so rawX 540 on width 1080 gives 0.5.
 */
package unnamed;

import com.lanrino.ioioscript.Utils;

public final class ScrollRunnable implements Runnable {

    public final float rawX;
    public final float width;
    public final float rawY;
    public final float height;
    public final float velocity;

    public final TouchGestureListener host;

    public ScrollRunnable(final TouchGestureListener host, final float rawX, final float width,
        final float rawY, final float height, final float velocity) {
        this.rawX = rawX;
        this.width = width;
        this.rawY = rawY;
        this.height = height;
        this.velocity = velocity;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            // Positions are passed as fractions of the view size
            Utils.SimulateScroll(host.target, rawX / width, rawY / height, 0.0f,
                    velocity > 0 ? 0.15f : -0.15f, 35, true);
        } catch (Exception e) {
        }
    }
}
