package unnamed;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JavaScriptInterface;

/**
 * Writes a debug line to the on-screen debug overlay (UI thread); clear empties it first.
 */
public final class DebugOutputTask implements Runnable
{
	public final int kind;
	public final JavaScriptInterface jsi;
	public final String text;
	public final boolean clear;

	public DebugOutputTask(int kind, JavaScriptInterface jsi, String text, boolean clear)
	{
		this.kind = kind;
		this.jsi = jsi;
		this.text = text;
		this.clear = clear;
	}

	@Override
	public void run()
	{
		IOIOScript act = jsi.m_activity;
		if (act == null || act.m_layDbgTxt == null) return;
		act.m_layDbgTxt.Log(text, clear ? "clear" : "");
	}
}
