package unnamed;

import com.lanrino.ioioscript.IEvent;

/**
 * The plugins' way back to the script: the message callback their results go through.
 */
public final class PluginMessageCallback
{
	public final IEvent event;

	public PluginMessageCallback( IEvent event ) { this.event = event; }
}
