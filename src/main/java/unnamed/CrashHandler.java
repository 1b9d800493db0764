package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.ChromeClient;

/**
 * Default handler for uncaught Java exceptions: logs the crash and shows it on the script's
 * console before the platform's handler ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.e(ChromeClient.TAG, "Uncaught exception in " + thread.getName(), ex);
		try { if(ChromeClient.s_this != null) ChromeClient.s_this.Log("Java crash: " + ex); }
		catch(Throwable e) {}
		if(previous != null) previous.uncaughtException(thread, ex);
	}
}
