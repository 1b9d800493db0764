/*
 * Abstract set whose contains and iterator both throw NullPointerException, through throw null,
 * whenever called.
 */
package unnamed;

import java.util.AbstractSet;

import javax.annotation.CheckForNull;

public abstract class NullBackedSet extends AbstractSet {
	@Override
	public boolean contains(@CheckForNull Object target) {
		throw null;
	}

	@Override
	public UnmodifiableIterator iterator() {
		throw null;
	}
}
