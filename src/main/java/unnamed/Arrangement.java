package unnamed;

/**
 * Sizes and counts of small, medium and large segments that fill a width.
 * 
 * <p>
 * {@link #priority} is the order in which this option was tried, starting
 * at 1.
 * <p>
 * {@link #cost} rates the arrangement; lower is better.
 */
public final class Arrangement {
    public final int priority;
    
    public float smallSize;
    public int smallCount;
    public float mediumSize;
    public int mediumCount;
    public float largeSize; // not final
    public final int largeCount;

    public final float cost;

    public Arrangement(int priority, float preferredSmallSize, float minSmallSize,
            float maxSmallSize, int smallCount, float preferredMediumSize,
            int mediumCount, float preferredLargeSize, int largeCount,
            final float width) {
        this.priority = priority;
        // The preferred small size is clamped first, so the deficit below is measured against a
        // size already within bounds.
        this.smallSize = BaseTransition.clamp(preferredSmallSize, minSmallSize,
                maxSmallSize);
        this.smallCount = smallCount;
        this.mediumSize = preferredMediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = preferredLargeSize;
        this.largeCount = largeCount;
        // The deficit is the width left over at preferred sizes. For example, width 100 with two
        // small of 10, one medium of 20 and one large of 30 leaves 100 - 70 = 30.
        float deficit = width
                - (this.smallSize * smallCount + (preferredMediumSize
                        * mediumCount + preferredLargeSize * largeCount));
        // Small segments share the deficit evenly but never leave the min to max range; 30 over
        // two small of 10 with max 12 grows each only to 12. Large size is then solved from width
        // = s*sc + m*mc + l*lc with m = (s + l) / 2, giving l = (width - s*(sc + mc/2)) / (mc/2 +
        // lc). With no medium and no large segments that divisor is 0.
        if (smallCount > 0 && deficit > 0) {
            // Expand small items if available
            this.smallSize = this.smallSize
                    + Math.min(deficit / smallCount, maxSmallSize
                            - this.smallSize);
        } else if (smallCount > 0 && deficit < 0) {
            // Contract small items if available
            this.smallSize = this.smallSize
                    + Math.max(deficit / smallCount, minSmallSize
                            - this.smallSize);
        }
        // Set the small size to 0 if there is no small component
        this.smallSize = (this.smallCount > 0 ? this.smallSize : 0);
        // Set large size such that it fills the width
        this.largeSize = ((width - (this.smallSize * (this.smallCount + mediumCount / 2f))) / (mediumCount / 2f + largeCount));
        // Calculate medium size based on those of small and large
        this.mediumSize = (this.smallSize + this.largeSize) / 2f;
        // Shift size between medium and large segments towards the preferred
        // large size, by at most a tenth of the medium total
        final float large_size_diff = (preferredLargeSize - this.largeSize)
                * largeCount;
        // Do we need balance?
        if (this.mediumCount > 0 && this.largeSize != preferredLargeSize) {
            // Moving diff from medium to large keeps the total width, capped at a tenth of the
            // medium total. Two medium of 20 cap it at 4; preferred large 40 against a computed 35
            // (one large) gives medium 18 and large 39.
            final float diff = Math
                    .min(Math.abs(large_size_diff),
                            this.mediumSize * 0.1f * this.mediumCount);
            if (large_size_diff > 0) { // We want to expand large
                this.mediumSize -= (diff / this.mediumCount);
                this.largeSize += (diff / largeCount);
            } else { // We want to contract large
                this.mediumSize += (diff / this.mediumCount);
                this.largeSize -= (diff / largeCount);
            }
        }
        // Cost is the distance from the preferred large size, weighted by priority so later
        // options pay more. Float.MAX_VALUE marks a size order that fails.
        float cost;
        if (largeCount > 0 && this.smallCount > 0 && this.mediumCount > 0) {
            cost = // Large must be larger than medium, and medium larger than small
                    (this.largeSize > this.mediumSize && this.mediumSize > this.smallSize)
                            ? (priority * Math.abs(preferredLargeSize
                                    - this.largeSize))
                            : Float.MAX_VALUE;
        } else if (largeCount > 0 && this.smallCount > 0) {
            cost =
            // Large must be larger than small
            (this.largeSize > this.smallSize)
                    ? (priority * Math.abs(preferredLargeSize - this.largeSize))
                    : Float.MAX_VALUE;
        } else {
            cost = priority * Math.abs(preferredLargeSize - this.largeSize);
        }
        this.cost = cost;
    }

    /**
     * Given preferred sizes for components of each of the size groups and
     * possible counts, this function identifies the optimal layout with the
     * smallest cost.
     * 
     * @param width
     *            The width available for laying the components.
     * 
     * @param preferred_small_size
     *            Preferred size for small segments
     * 
     * @param min_small_size
     *            The minimum small size
     * @param max_small_size
     *            The maximum small size
     * @param possible_small_sizes
     *            The possible counts of small segments
     * @param possible_medium_sizes
     *            The possible counts of medium segments
     * @param preferred_medium_size
     *            Preferred size for medium segments
     * @param possible_large_sizes
     *            The possible counts of large segments
     * @param preferred_large_size
     *            Preferred size for large segments
     * @return the arrangement with the lowest cost, or null if there is none
     */
    public static Arrangement best(final float width,
            final float preferred_small_size, final float min_small_size,
            final float max_small_size, final int[] possible_small_sizes,
            final float preferred_medium_size,
            final int[] possible_medium_sizes,
            final float preferred_large_size, final int[] possible_large_sizes) {
        // Large count varies slowest and small count fastest; an empty count array yields null.
        // Ties keep the earlier option, and a cost of exactly 0 stops the search.
        Arrangement best = null;
        int priority = 1;
        for (final int large_count : possible_large_sizes) {
            for (final int medium_count : possible_medium_sizes) {
                for (final int small_count : possible_small_sizes) {
                    final Arrangement last = new Arrangement(priority++,
                            preferred_small_size, min_small_size,
                            max_small_size, small_count, preferred_medium_size,
                            medium_count, preferred_large_size, large_count,
                            width);
                    final float cost = last.cost;
                    if (best == null || cost < best.cost) {
                        best = last;
                        if (cost == 0)
                            return best;
                    }
                }
            }
        }
        return best;
    }

    @Override
    public final String toString() {
        return "Arrangement [priority=" + priority + ", smallCount="
                + smallCount + ", smallSize=" + smallSize + ", mediumCount="
                + mediumCount + ", mediumSize=" + mediumSize + ", largeCount="
                + largeCount + ", largeSize=" + largeSize + ", cost=" + cost
                + "]";
    }
}
