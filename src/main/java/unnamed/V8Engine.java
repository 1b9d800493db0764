package unnamed;

import android.util.Log;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8ScriptExecutionException;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ChromeClient;

/**
 * The script engine of fast mode ("fast" option, or no WebView): one V8 runtime per ChromeClient.
 */
public final class V8Engine
{
	public final ChromeClient client;
	public final V8 runtime;

	public V8Engine(ChromeClient client)
	{
		this.client = client;
		this.runtime = V8.createV8Runtime();
	}

	//Run a script file; a script error is reported like a page error and loading goes on.
	public void evaluate(String script, String name)
	{
		if(script == null) { Log.e(ChromeClient.TAG, "Missing script: " + name); return; }
		try { runtime.executeScript(script, name, 0); }
		catch(V8ScriptExecutionException e)
		{
			if(App.log) Log.d(ChromeClient.TAG, "Script error in " + e.getFileName() + "->" + e);
			client.ReportError(e.getMessage(), e.getLineNumber(), "file://" + e.getFileName());
		}
	}

	//Run code and let a script error reach the caller.
	public Object executeScript(String script, String name)
	{
		return runtime.executeScript(script, name, 0);
	}
}
