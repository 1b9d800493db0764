package unnamed;

import com.lanrino.ioioscript.IEvent;

/**
 * The plugins' way back to the script: the message callback their results go through.
 */
public final class WebViewBridge2
{
	public final IEvent event;

	public WebViewBridge2( IEvent event ) { this.event = event; }
}
