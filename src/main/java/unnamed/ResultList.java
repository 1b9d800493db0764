package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for a billing query result: a response code and the items found.
 */
public class ResultList
{
	public final int responseCode;
	public final List items;

	public ResultList(int responseCode, List items)
	{
		this.responseCode = responseCode;
		this.items = items != null ? items : Collections.emptyList();
	}
}
