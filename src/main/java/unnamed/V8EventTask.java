package unnamed;

import android.util.Log;

import com.eclipsesource.v8.V8ScriptExecutionException;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ChromeClient;

/**
 * Runs an event's code in V8 on the main thread (ChromeClient.PostV8Event).
 */
public final class V8EventTask implements Runnable
{
	public final int kind;
	public final ChromeClient client;
	public final String callback;
	public final boolean unescape;

	public V8EventTask(int kind, ChromeClient client, String callback, boolean unescape)
	{
		this.kind = kind;
		this.client = client;
		this.callback = callback;
		this.unescape = unescape;
	}

	@Override
	public void run()
	{
		//As in a page, a script error (which sets m_quitting) stops no later event: OnError is one.
		if(client.m_v8 == null) return;
		//Events are built for a WebView's javascript: URL, with escaped quotes.
		String js = unescape ? callback.replace("\\\"", "\"").replace("\\'", "'") : callback;
		try { client.m_v8.executeScript(js, null); }
		catch(V8ScriptExecutionException e)
		{
			if(App.log) Log.d(ChromeClient.TAG, "Script error in " + e.getFileName() + "->" + e);
			client.ReportError(e.getMessage(), e.getLineNumber(), "file://" + e.getFileName());
		}
	}
}
