package unnamed;

import com.lanrino.ioioscript.PluginIF;

/**
 * Hands an event's code to the Node plugin (ChromeClient.PostNodeEvent).
 */
public final class NodeEventTask implements Runnable
{
	public final String callback;
	public final boolean unescape;

	public NodeEventTask(String callback, boolean unescape)
	{
		this.callback = callback;
		this.unescape = unescape;
	}

	@Override
	public void run()
	{
		PluginIF.FireNodeEvent(unescape ? V8EventTask.unescape(callback) : callback);
	}
}
