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

    public static int chooseTableSize(int i) {
        int iMax = Math.max(i, 2);
        if (iMax < 751619276) {
            int iHighestOneBit = Integer.highestOneBit(iMax - 1) << 1;
            while (iHighestOneBit * 0.7d < iMax) {
                iHighestOneBit <<= 1;
            }
            return iHighestOneBit;
        }
        if (!(iMax < 1073741824)) {
            throw new IllegalArgumentException("collection too large");
        }
        return 1073741824;
    }

    public static ImmutableSet construct(int i, Object... objArr) {
        if (i != 0) {
            if (i != 1) {
                int iChooseTableSize = chooseTableSize(i);
                Object[] objArr2 = new Object[iChooseTableSize];
                int i2 = iChooseTableSize - 1;
                int i3 = 0;
                int i4 = 0;
                for (int i5 = 0; i5 < i; i5++) {
                    Object obj = objArr[i5];
                    if (obj == null) {
                        throw new NullPointerException(DebugLog.concatInt(i5, "at index "));
                    }
                    int iHashCode = obj.hashCode();
                    int iS = HashMixer.smear(iHashCode);
                    while (true) {
                        int i6 = iS & i2;
                        Object obj2 = objArr2[i6];
                        if (obj2 == null) {
                            objArr[i3] = obj;
                            objArr2[i6] = obj;
                            i4 += iHashCode;
                            i3++;
                            break;
                        }
                        if (obj2.equals(obj)) {
                            break;
                        }
                        iS++;
                    }
                }
                Arrays.fill(objArr, i3, i, null);
                if (i3 == 1) {
                    Object first = objArr[0];
                    Objects.requireNonNull(first);
                    return new SingleElementSet(first);
                }
                if (chooseTableSize(i3) < iChooseTableSize / 2) {
                    return construct(i3, objArr);
                }
                int length = objArr.length;
                return new HashImmutableSet(i4, i2, i3, (i3 >= (length >> 1) + (length >> 2) ? objArr : Arrays.copyOf(objArr, i3)), objArr2);
            }
            Object only = objArr[0];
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
            if ((immutableSet instanceof HashImmutableSet) && hashCode() != obj.hashCode()) {
                return false;
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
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
        int iHashCode = 0;
        while (it.hasNext()) {
            Object next = it.next();
            iHashCode = ~(~(iHashCode + (next != null ? next.hashCode() : 0)));
        }
        return iHashCode;
    }

    public MediaTypeHelper createAsList() {
        Object[] array = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        ImmutableListIterator emptyIterator = MediaTypeHelper.EMPTY_ITERATOR;
        return MediaTypeHelper.fromArray(array.length, array);
    }
}
