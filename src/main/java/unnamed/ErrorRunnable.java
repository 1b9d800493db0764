package unnamed;

import com.lanrino.ioioscript.DialogShower;
import com.lanrino.ioioscript.IOIOScript;

/**
 * Shows a script error on the UI thread (IOIOScript.Post_Error): the message, and where it
 * happened when the line is known.
 */
public final class ErrorRunnable implements Runnable
{
	public final IOIOScript host;
	public final String msg;
	public final String source;
	public final int line;
	public final boolean showLine;

	public ErrorRunnable(IOIOScript host, String msg, String source, int line, boolean showLine)
	{
		this.host = host;
		this.msg = msg;
		this.source = source;
		this.line = line;
		this.showLine = showLine;
	}

	@Override
	public void run()
	{
		String text = showLine ? msg + "\n\nLine: " + line + "\nSource: " + source : msg;
		new DialogShower(host, "Script Error", text, "", 0).run();
	}
}
