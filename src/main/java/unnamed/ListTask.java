package unnamed;

import com.lanrino.ioioscript.ListIF;

/**
 * ListIF work for the UI thread: 0 attaches the adapter, 1 sizes the list to its rows (Expand).
 */
public final class ListTask implements Runnable
{
	public final ListIF list;
	public final int kind;

	public ListTask(ListIF list, int kind)
	{
		this.list = list;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		if (kind == 0) list.setAdapter(list.adapter);
		else ListIF.setListViewHeightBasedOnChildren(list);
	}
}
