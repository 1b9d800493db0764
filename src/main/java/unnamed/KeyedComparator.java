/*
 * Orders objects by applying keyExtractor to each side and comparing the two keys with the wrapped
 * comparator. equals and hashCode both depend on the extractor and the comparator together, so two
 * instances built from equal parts compare, hash and print alike.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class KeyedComparator extends AbstractComparator implements Serializable {
    public final KeyFunction keyExtractor;
    public final AbstractComparator comparator;

    public KeyedComparator(KeyFunction keyExtractor, AbstractComparator comparator) {
        super(0);
        this.keyExtractor = keyExtractor;
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object left, Object right) {
        // The extractor runs once per argument on every call, so its results are not cached
        // between comparisons.
        return this.comparator.compare(this.keyExtractor.apply(left), this.keyExtractor.apply(right));
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof KeyedComparator) {
            KeyedComparator that = (KeyedComparator)object;
            return this.keyExtractor.equals(that.keyExtractor) && this.comparator.equals(that.comparator);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.keyExtractor, this.comparator});
    }

    @Override
    public final String toString() {
        // Produces text of the form "<comparator>.onResultOf(<extractor>)".
        return this.comparator + ".onResultOf(" + this.keyExtractor + ")";
    }
}
