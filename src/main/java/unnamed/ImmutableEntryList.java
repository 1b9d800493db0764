/*
 * Presents a PairStore as a read-only list of key-value entries. Keys and values sit side by side
 * in one flat array, and each entry is built on demand.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends BaseEntryList {
    public final PairStore keyObj;

    public ImmutableEntryList(final PairStore keyObj) {
        super();
        this.keyObj = keyObj;
    }

    @Override
    public final Object get(final int n) {
        final PairStore keyObj = this.keyObj;
        // Bounds are checked against size, which counts pairs rather than array slots.
        Preconditions.checkIndex(n, keyObj.size);
        // Pair n starts at slot 2n; for n = 3 the key is data[6] and the value is data[7].
        final int n2 = n + n;
        // A null key or value in a slot throws NullPointerException here rather than returning an
        // entry that holds null.
        final Object objectNonNull = Objects.requireNonNull(keyObj.data[n2]);
        final Object objectNonNull2 = Objects.requireNonNull(keyObj.data[n2 + 1]);
        // A fresh entry is made on each call, and its setValue throws, so the store can't be
        // changed through this list.
        return new AbstractMap.SimpleImmutableEntry<>(objectNonNull, objectNonNull2);
    }

    @Override
    public final int size() {
        return this.keyObj.size;
    }
}
