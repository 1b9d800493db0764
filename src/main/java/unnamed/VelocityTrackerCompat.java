/*
 * Static pass-throughs to VelocityTracker's per-axis queries: velocity for the active pointer or
 * for a given pointer id, and whether the tracker supports an axis.
 */
package unnamed;

import android.view.VelocityTracker;

public abstract class VelocityTrackerCompat {

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    public static float getAxisVelocityForPointer(VelocityTracker tracker, int axis, int id) {
        return tracker.getAxisVelocity(axis, id);
    }

    public static boolean isAxisSupported(VelocityTracker tracker, int axis) {
        return tracker.isAxisSupported(axis);
    }

}
