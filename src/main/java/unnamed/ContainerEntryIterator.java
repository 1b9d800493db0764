/*
 * Walks an IndexedSource by index and returns itself from every next() as the Map.Entry for the
 * current position, so entries cannot be kept across calls. The entry is valid only between next()
 * and remove(). Outside that window, every entry method throws IllegalStateException. Keys and
 * values sit interleaved in one array, as setValue's index arithmetic shows.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ContainerEntryIterator implements Iterator, Map.Entry
{
    /**
     * Set by next() and cleared by remove(); every entry method, including equals, hashCode and
     * toString, requires it.
     */
    public boolean entryValid;
    public final IndexedSource container;
    public int last;
    public int index;
    
    public ContainerEntryIterator(final IndexedSource container) {
        this.container = container;
        // An empty container gives last = -1 and index = -1, so hasNext is false from the start.
        this.last = container.size - 1;
        this.index = -1;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        final Map.Entry entry = (Map.Entry)o;
        final Object key = entry.getKey();
        final int index = this.index;
        final IndexedSource container = this.container;
        final Object currentKey = container.keyAt(index);
        // Keys match when they are the same reference or equal, with null equal only to null;
        // values are compared the same way below.
        if (key != currentKey && (key == null || !key.equals(currentKey))) {
            return false;
        }
        final Object value = entry.getValue();
        final Object currentValue = container.valueAt(this.index);
        return value == currentValue || (value != null && value.equals(currentValue));
    }
    
    public final Object getKey() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return this.container.keyAt(this.index);
    }
    
    public final Object getValue() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return this.container.valueAt(this.index);
    }
    
    @Override
    public final boolean hasNext() {
        return this.index < this.last;
    }
    
    @Override
    public final int hashCode() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        final IndexedSource container = this.container;
        final Object currentKey = container.keyAt(this.index);
        final int n = 0;
        int hashCode;
        if (currentKey == null) {
            hashCode = 0;
        }
        else {
            hashCode = currentKey.hashCode();
        }
        final Object currentValue = container.valueAt(this.index);
        int hashCode2 = n;
        if (currentValue != null) {
            hashCode2 = currentValue.hashCode();
        }
        // Matches the Map.Entry hash rule: key hash XOR value hash, with null counting as 0.
        return hashCode ^ hashCode2;
    }
    
    @Override
    public final Object next() {
        if (this.hasNext()) {
            ++this.index;
            this.entryValid = true;
            return this;
        }
        throw new NoSuchElementException();
    }
    
    @Override
    public final void remove() {
        if (this.entryValid) {
            // index and last both step back after removal so the next call to next() lands on the
            // element that slid into the freed slot. With size 3, after two next calls index is 1;
            // remove sets index 0 and last 1, and next then returns index 1, the former third
            // element.
            this.container.removeAt(this.index);
            --this.index;
            --this.last;
            this.entryValid = false;
            return;
        }
        throw new IllegalStateException();
    }
    
    public final Object setValue(final Object o) {
        if (this.entryValid) {
            final Object[] array = this.container.array;
            // values sit at the odd slots of the key/value array
            final int n = (this.index << 1) + 1;
            final Object obj = array[n];
            array[n] = o;
            return obj;
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getKey());
        sb.append("=");
        sb.append(this.getValue());
        return sb.toString();
    }
}
