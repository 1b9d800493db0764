package unnamed;

import java.util.Iterator;

// Stand-in for the check that a collection is empty when it must be: the error to throw, naming
// the element found.
public final class CollectionGuards {
	public static RuntimeException unreachableElement(Iterator it) {
		return new IllegalStateException("Collection must be empty, found " + it.next());
	}
}
