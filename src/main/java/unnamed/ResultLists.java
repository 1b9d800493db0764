package unnamed;

import java.util.Collections;

/**
 * Stands in for the billing query results' shared default: no items.
 */
public final class ResultLists
{
	public static final ResultList DEFAULT = new ResultList(0, Collections.emptyList());
}
