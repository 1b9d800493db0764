package unnamed;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for a server selector set (Jetty SelectorManager.SelectSet, whose fields are private):
 * one NIO selector and the end points registered with it.
 */
public class SelectorHolder
{
	public final Selector selector;
	public final ConcurrentHashMap endPoints = new ConcurrentHashMap();

	public SelectorHolder() throws IOException
	{
		selector = Selector.open();
	}

	//Waits up to a second for ready keys and hands each to the Runnable attached to it.
	public void doSelect() throws IOException
	{
		if (selector.select(1000) == 0) return;
		Iterator<SelectionKey> it = selector.selectedKeys().iterator();
		while (it.hasNext()) {
			SelectionKey key = it.next();
			it.remove();
			if (key.isValid() && key.attachment() instanceof Runnable) ((Runnable) key.attachment()).run();
		}
	}
}
