/*
 * Abstract collection base whose subclasses must supply a backing Set.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Set;

public abstract class AbstractSetCollection extends AbstractCollection implements CollectionMarker {
    public abstract Set backingSet();
}
