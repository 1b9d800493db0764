package unnamed;

import java.util.Comparator;

/**
 * mode fixes the element type: byte arrays, CameraOption, RankedEntry, or TimedEntry for any other
 * mode.
 */
public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch(this.mode) {
            case 0:
                byte[] first = (byte[]) obj;
                byte[] second = (byte[]) obj2;
                // Shorter arrays sort first whatever their contents. At equal length bytes compare
                // signed, so 0x80 (-128) sorts before 0x01.
                if (first.length != second.length) {
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    byte b = first[i];
                    byte b2 = second[i];
                    if (b != b2) {
                        return b - b2;
                    }
                }
                return 0;
            case 1:
                return ((CameraOption) obj).id.compareTo(((CameraOption) obj2).id);
            case 2:
                // Ascending by rank.
                return Integer.compare(((RankedEntry) obj).info.rank, ((RankedEntry) obj2).info.rank);
            default:
                TimedEntry firstEntry = (TimedEntry) obj;
                TimedEntry secondEntry = (TimedEntry) obj2;
                // Ascending by time.
                return Long.compare(firstEntry.time, secondEntry.time);
        }
    }
}
