package unnamed;

import android.webkit.WebView;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JavaScriptInterface;

/**
 * A delayed FireEvent: once the delay is over the event is fired again with no delay. Kind 0 for
 * IOIOScript, kind 1 for JavaScriptInterface.
 */
public final class DelayedEventTask implements Runnable
{
	public final Object owner;
	public final WebView webView;
	public final String fn;
	public final boolean unescape;
	public final int kind;

	public DelayedEventTask(Object owner, WebView webView, String fn, boolean unescape, int kind)
	{
		this.owner = owner;
		this.webView = webView;
		this.fn = fn;
		this.unescape = unescape;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		//The target was already chosen (diverted or not) when the event was posted.
		if(kind == 0) ((IOIOScript)owner).FireEvent(fn, 0, webView, true, unescape);
		else ((JavaScriptInterface)owner).FireEvent(fn, 0, webView, unescape);
	}
}
