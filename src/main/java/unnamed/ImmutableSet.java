/*
 * Builds and compares immutable hash sets. construct removes duplicates from an element array in
 * place while inserting the elements into an open-addressing table sized by chooseTableSize. It
 * then returns the empty set, a single-element set, or a HashImmutableSet holding the table, the
 * elements in first-seen order and the sum of their hashes. copyOf reuses an existing non-sorted,
 * non-partial instance and otherwise goes through construct.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet extends ImmutableCollectionBase implements Set {
    public static final int EMPTY_HASH;
    public transient MediaTypeHelper asListCache;

    static {
        EMPTY_HASH = 0;
    }

    /**
     * Picks a power-of-two table size that stays at most 70% full. For example, 5 elements give
     * highestOneBit(4) << 1 = 8, and 8 * 0.7 = 5.6 covers 5. With 6 elements the start is again 8,
     * but 5.6 < 6, so the size doubles to 16. Sizes below 2 count as 2.
     */
    public static int chooseTableSize(int setSize) {
        int size = Math.max(setSize, 2);
        if (size < 751619276) {
            int tableSize = Integer.highestOneBit(size - 1) << 1;
            while (tableSize * 0.7d < size) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        // Past that threshold the table is capped at 1073741824 (2^30), and sizes at or above 2^30
        // are rejected.
        if (!(size < 1073741824)) {
            throw new IllegalArgumentException("collection too large");
        }
        return 1073741824;
    }

    /**
     * Overwrites the front of elements with the unique values and nulls the rest, so the passed
     * array is consumed. A null element throws with its index.
     */
    public static ImmutableSet construct(int n, Object... elements) {
        if (n != 0) {
            if (n != 1) {
                int tableSize = chooseTableSize(n);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int uniques = 0;
                int hashCode = 0;
                for (int i = 0; i < n; i++) {
                    Object element = elements[i];
                    if (element == null) {
                        throw new NullPointerException("at index " + i);
                    }
                    int hash = element.hashCode();
                    // Probes linearly from the smeared hash, wrapping with the mask, until it
                    // finds an empty slot (a new element) or an equal element (a duplicate,
                    // skipped). The 70% load limit guarantees that an empty slot exists.
                    int j = HashMixer.smear(hash);
                    while (true) {
                        int index = j & mask;
                        Object value = table[index];
                        if (value == null) {
                            elements[uniques] = element;
                            table[index] = element;
                            hashCode += hash;
                            uniques++;
                            break;
                        }
                        if (value.equals(element)) {
                            break;
                        }
                        j++;
                    }
                }
                Arrays.fill(elements, uniques, n, null);
                if (uniques == 1) {
                    Object first = elements[0];
                    Objects.requireNonNull(first);
                    return new SingleElementSet(first);
                }
                // If duplicates shrank the set so much that a table under half the current size
                // would do, the set is rebuilt from the uniques. For example, 20 inputs get 32
                // slots, but 3 uniques need only 8, which is below 16.
                if (chooseTableSize(uniques) < tableSize / 2) {
                    return construct(uniques, elements);
                }
                int length = elements.length;
                // The elements array is kept when the uniques fill at least three quarters of it
                // (e.g. 15 of 20); otherwise it is trimmed to the uniques.
                return new HashImmutableSet(hashCode, mask, uniques, (uniques >= (length >> 1) + (length >> 2) ? elements : Arrays.copyOf(elements, uniques)), table);
            }
            Object only = elements[0];
            Objects.requireNonNull(only);
            return new SingleElementSet(only);
        }
        return HashImmutableSet.EMPTY;
    }

    public static ImmutableSet copyOf(Collection collection) {
        if ((collection instanceof ImmutableSet) && !(collection instanceof SortedSet)) {
            ImmutableSet immutableSet = (ImmutableSet) collection;
            if (!immutableSet.isPartialView()) {
                return immutableSet;
            }
        }
        Object[] array = collection.toArray();
        return construct(array.length, array);
    }

    @Override
    public MediaTypeHelper asList() {
        MediaTypeHelper cachedList = this.asListCache;
        if (cachedList != null) {
            return cachedList;
        }
        MediaTypeHelper createdList = createAsList();
        this.asListCache = createdList;
        return createdList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof ImmutableSet) && (this instanceof HashImmutableSet)) {
            ImmutableSet immutableSet = (ImmutableSet) obj;
            // Two hash-backed sets with different hash codes cannot be equal, so they are rejected
            // before the element-by-element check.
            if ((immutableSet instanceof HashImmutableSet) && hashCode() != obj.hashCode()) {
                return false;
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            // A set whose size or containsAll throws NullPointerException or ClassCastException
            // counts as unequal.
            try {
                if (size() == set.size()) {
                    if (containsAll(set)) {
                        return true;
                    }
                }
            } catch (NullPointerException | ClassCastException unused) {
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        Iterator it = iterator();
        int hash = 0;
        while (it.hasNext()) {
            Object next = it.next();
            hash = ~(~(hash + (next != null ? next.hashCode() : 0)));
        }
        return hash;
    }

    public MediaTypeHelper createAsList() {
        Object[] array = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        ImmutableListIterator emptyIterator = MediaTypeHelper.EMPTY_ITERATOR;
        return MediaTypeHelper.fromArray(array.length, array);
    }
}
