/*
 * Copies a range of one object array into another with System.arraycopy, after null checks on both
 * arrays.
 */
package unnamed;

public abstract class ArrayCopyKt extends ArrayUtilsBase {
    public static final void copyInto(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        BaseTransition.checkNotNull(source, "<this>");
        BaseTransition.checkNotNull(destination, "destination");
        // Copies the range from startIndex up to but not including endIndex to destinationOffset;
        // for example, start 2 and end 5 copy three elements.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
