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
		String js = unescape ? unescape(callback) : callback;
		try { client.m_v8.executeScript(js, null); }
		catch(V8ScriptExecutionException e)
		{
			if(App.log) Log.d(ChromeClient.TAG, "Script error in " + e.getFileName() + "->" + e);
			client.ReportError(e.getMessage(), e.getLineNumber(), "file://" + e.getFileName());
		}
	}

	//Events are built for a WebView's javascript: URL, where a quote that opens or closes a string is
	//written \" (or \'). One inside a string the event opens with a plain quote is the data's own escape
	//(a media title 'Say "hi"' comes as "Say \"hi\""): it stays.
	public static String unescape(String s)
	{
		StringBuilder b = new StringBuilder(s.length());
		char open = 0;
		boolean escOpened = false;
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == '\\' && i + 1 < s.length())
			{
				char d = s.charAt(++i);
				if((d == '"' || d == '\'') && (open == 0 || (escOpened && open == d))) { escOpened = open == 0; open = open == 0 ? d : 0; b.append(d); }
				else b.append(c).append(d);
				continue;
			}
			if(open == 0 && (c == '"' || c == '\'')) { open = c; escOpened = false; }
			else if(c == open && !escOpened) open = 0;
			b.append(c);
		}
		return b.toString();
	}
}
