package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * Orders accessibility nodes by screen bounds: top ascending, then left, then bottom ascending,
 * then right. reverseHorizontal flips only the left and right comparisons. The two Rect fields are
 * reused on every call, so one instance must not serve two sorts at once.
 */
public final class RectPositionComparator implements Comparator {
    public final BoundsAdapter layoutHost;
    public final boolean reverseHorizontal;
    public final Rect firstRect = new Rect();
    public final Rect secondRect = new Rect();

    public RectPositionComparator(BoundsAdapter clearIntervalFunction, boolean reverseHorizontal) {
        this.reverseHorizontal = reverseHorizontal;
        this.layoutHost = clearIntervalFunction;
    }

    public final int compare(Object obj, Object obj2) {
        // Throws NullPointerException if layoutHost is null.
        this.layoutHost.getClass();
        NodeInfoCompat firstNode = (NodeInfoCompat) obj;
        Rect rect = this.firstRect;
        firstNode.getBoundsInScreen(rect);
        NodeInfoCompat secondNode = (NodeInfoCompat) obj2;
        Rect rect2 = this.secondRect;
        secondNode.getBoundsInScreen(rect2);
        int top = rect.top;
        int otherTop = rect2.top;
        if (top >= otherTop) {
            if (top <= otherTop) {
                int left = rect.left;
                int otherLeft = rect2.left;
                boolean reverse = this.reverseHorizontal;
                if (left < otherLeft) {
                    return reverse ? 1 : -1;
                }
                if (left > otherLeft) {
                    return reverse ? -1 : 1;
                }
                int bottom = rect.bottom;
                int otherBottom = rect2.bottom;
                if (bottom < otherBottom) {
                    return -1;
                }
                if (bottom <= otherBottom) {
                    int right = rect.right;
                    int otherRight = rect2.right;
                    if (right < otherRight) {
                        return reverse ? 1 : -1;
                    }
                    if (right > otherRight) {
                        return reverse ? -1 : 1;
                    }
                    return 0;
                }
            }
            return 1;
        }
        return -1;
    }
}
