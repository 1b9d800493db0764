package unnamed;

import android.util.Log;

/**
 * Stands in for the thread pool's logger: ignored and failed jobs are logged.
 */
public final class PoolLogger
{
	public final String tag;

	public PoolLogger(String tag)
	{
		this.tag = tag;
	}

	public void logIgnored(Throwable t)
	{
		Log.d(tag, "Ignored", t);
	}

	public void logError(Throwable t)
	{
		Log.w(tag, t);
	}
}
