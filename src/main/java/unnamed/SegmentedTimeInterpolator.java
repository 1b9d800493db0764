package unnamed;

import android.animation.TimeInterpolator;

public final class SegmentedTimeInterpolator implements TimeInterpolator {
    public int[] segmentDurations;
    public int segmentCount;
    public int totalDuration;

    /**
     * Gives each segment an equal share of the output. For example, with durations {100, 300},
     * total 400 and input 0.5, elapsed 200 passes segment 0 and leaves 100, giving 1/2 + 100/(300 * 2)
     * = about 0.667. segmentCount must not exceed the array length.
     */
    public final float getInterpolation(float f) {
        int elapsed = (int) ((f * this.totalDuration) + 0.5f);
        int count = this.segmentCount;
        int[] durations = this.segmentDurations;
        int segment = 0;
        while (segment < count && elapsed >= durations[segment]) {
            elapsed -= durations[segment];
            segment++;
        }
        float f2 = (float) segment / count;
        if (segment < count) {
            f2 += (float) elapsed / ((float) durations[segment] * count);
        }
        return f2;
    }
}
