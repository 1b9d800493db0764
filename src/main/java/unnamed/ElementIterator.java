/*
 * Walks an IndexedSource or ArraySource by index from 0 up to a limit fixed at construction, and
 * lets the caller delete the element just returned. next and remove share position, limit and the
 * removable flag, so remove is allowed only once after each next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator {
    public Object source;

    public int position;

    public boolean removable;

    /**
     * Element count taken from the source's size at construction; only remove changes it
     * afterwards, so other size changes to the source are not tracked.
     */
    public int limit;

    /**
     * Chooses the read path in next: 0 calls get, 1 calls getWrapped, and any other value casts
     * source to ArraySource and reads its items array directly.
     */
    public int sourceType;

    public ElementIterator(int length) {
        this.limit = length;
    }

    public ElementIterator(IndexedSource indexed, int sourceType) {
        this(indexed.size);
        this.sourceType = sourceType;
        this.source = indexed;
    }

    public ElementIterator(ArraySource arraySource) {
        this(arraySource.size);
        sourceType = 2;
        source = arraySource;
    }

    @Override
    public final boolean hasNext() {
        return position < limit;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            Object result;
            int offset = this.position;
            switch (sourceType) {
                case 0:
                    result = ((IndexedSource) source).get(offset);
                    break;
                case 1:
                    result = ((IndexedSource) source).getWrapped(offset);
                    break;
                default:
                    result = ((ArraySource) source).items[offset];
                    break;
            }
            this.position++;
            removable = true;
            return result;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (removable) {
            // Moving position back to the removed index and shrinking limit keeps the walk
            // aligned: after one next over 3 items, remove leaves position 0 and limit 2.
            final int offset = position - 1;
            position = offset;
            switch (sourceType) {
                case 0:
                    ((IndexedSource) source).removeAt(offset);
                    break;
                case 1:
                    ((IndexedSource) source).removeAt(offset);
                    break;
                default:
                    ((ArraySource) source).removeAt(offset);
                    break;
            }
            limit--;
            removable = false;
            return;
        }
        throw new IllegalStateException();
    }

}
