/*
 * Comparator whose ordering is picked by mode: 0 orders byte arrays, 1 CameraOption ids, 2
 * RankedEntry ranks, and any other mode TimedEntry times. Both arguments must have the type that
 * mode expects or the cast fails.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        switch(this.mode) {
            case 0:
                byte[] first = (byte[]) o1;
                byte[] second = (byte[]) o2;
                if (first.length != second.length) {
                    // Length decides first, so {9} sorts before {1, 2}; equal lengths compare by
                    // the first differing signed byte, where -128 sorts before 1.
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    byte firstByte = first[i];
                    byte secondByte = second[i];
                    if (firstByte != secondByte) {
                        return firstByte - secondByte;
                    }
                }
                return 0;
            case 1:
                return ((CameraOption) o1).id.compareTo(((CameraOption) o2).id);
            case 2:
                return Integer.compare(((RankedEntry) o1).info.rank, ((RankedEntry) o2).info.rank);
            default:
                TimedEntry firstEntry = (TimedEntry) o1;
                TimedEntry secondEntry = (TimedEntry) o2;
                return Long.compare(firstEntry.time, secondEntry.time);
        }
    }
}
