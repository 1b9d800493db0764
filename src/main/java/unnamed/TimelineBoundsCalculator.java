/*
 * Walks a graph of dependency points to find the smallest and largest offsets reachable from a
 * starting point. Each step into another run adds that dependent's margin, and crossing a run from
 * end to start, or from start to end, moves by the run's dimension. Points of a HelperRun stop the
 * walk and return their offset. The recursion keeps no visited set, so the graph must not loop
 * across runs.
 */
package unnamed;

import java.util.ArrayList;

public final class TimelineBoundsCalculator {
    public ArrayList nodes;
    public LayoutRun timeline;

    /**
     * Example: an end point at offset 100 whose run has dimension 40 and start margin 5 steps back
     * to 60, so the result is at most 55.
     */
    public static long computeEarliestTime(DependencyPoint point, long offset) {
        LayoutRun run = point.run;
        ArrayList dependents = point.dependents;
        if (run instanceof HelperRun) {
            return offset;
        }
        long earliest = offset;
        for (int i = 0; i < dependents.size(); i++) {
            DependencyTarget dependent = (DependencyTarget) dependents.get(i);
            if (dependent instanceof DependencyPoint) {
                DependencyPoint other = (DependencyPoint) dependent;
                if (other.run != run) {
                    earliest = Math.min(earliest, computeEarliestTime(other, other.margin + offset));
                }
            }
        }
        DependencyPoint endNode = run.endNode;
        DependencyPoint startNode = run.startNode;
        // Only an end node crosses its run; any other point returns the minimum over its
        // dependents.
        if (point == endNode) {
            long start = offset - run.getDimension();
            return Math.min(Math.min(earliest, computeEarliestTime(startNode, start)), start - startNode.margin);
        }
        return earliest;
    }

    public static long computeLatestTime(DependencyPoint point, long offset) {
        LayoutRun run = point.run;
        ArrayList dependents = point.dependents;
        if (run instanceof HelperRun) {
            return offset;
        }
        long latest = offset;
        for (int i = 0; i < dependents.size(); i++) {
            DependencyTarget dependent = (DependencyTarget) dependents.get(i);
            if (dependent instanceof DependencyPoint) {
                DependencyPoint other = (DependencyPoint) dependent;
                if (other.run != run) {
                    latest = Math.max(latest, computeLatestTime(other, other.margin + offset));
                }
            }
        }
        DependencyPoint startNode = run.startNode;
        DependencyPoint endNode = run.endNode;
        // Mirror case: a start point at 100 with dimension 40 and end margin 5 reaches 140, so the
        // result is at least 135.
        if (point == startNode) {
            long end = run.getDimension() + offset;
            return Math.max(Math.max(latest, computeLatestTime(endNode, end)), end - endNode.margin);
        }
        return latest;
    }
}
