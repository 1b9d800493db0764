/*
 * Orders nodes by their screen bounds: top edge first, then left edge, then bottom edge, then
 * right edge, with the left and right comparisons reversed when reverseHorizontal is set. Both
 * Rect fields are overwritten by every compare, so one instance serves a single sort at a time.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public final class RectPositionComparator implements Comparator {
    public final BoundsAdapter layoutHost;
    public final boolean reverseHorizontal;
    public final Rect firstRect = new Rect();
    public final Rect secondRect = new Rect();

    public RectPositionComparator(BoundsAdapter layoutHost, boolean reverseHorizontal) {
        this.reverseHorizontal = reverseHorizontal;
        this.layoutHost = layoutHost;
    }

    public final int compare(Object o1, Object o2) {
        // Throws NullPointerException when layoutHost is null; the host is otherwise unused here.
        this.layoutHost.getClass();
        NodeInfoCompat firstNode = (NodeInfoCompat) o1;
        Rect firstBounds = this.firstRect;
        firstNode.getBoundsInScreen(firstBounds);
        NodeInfoCompat secondNode = (NodeInfoCompat) o2;
        Rect secondBounds = this.secondRect;
        secondNode.getBoundsInScreen(secondBounds);
        int top = firstBounds.top;
        int otherTop = secondBounds.top;
        // A smaller top returns -1 and a larger top returns 1 whatever the reverse flag; for
        // example tops 10 and 20 give -1.
        if (top >= otherTop) {
            if (top <= otherTop) {
                int left = firstBounds.left;
                int otherLeft = secondBounds.left;
                boolean reverse = this.reverseHorizontal;
                // With equal tops, left 20 against 50 gives -1, or 1 when reversed.
                if (left < otherLeft) {
                    return reverse ? 1 : -1;
                }
                if (left > otherLeft) {
                    return reverse ? -1 : 1;
                }
                int bottom = firstBounds.bottom;
                int otherBottom = secondBounds.bottom;
                // Bottom is never reversed; a larger bottom falls out to the final 1.
                if (bottom < otherBottom) {
                    return -1;
                }
                if (bottom <= otherBottom) {
                    int right = firstBounds.right;
                    int otherRight = secondBounds.right;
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
