package unnamed;

import android.provider.Settings;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.JavaScriptInterface;

import java.util.TimerTask;

/**
 * Puts the screen timeout back after JavaScriptInterface.GoToSleep shortened it.
 */
public final class RestoreTimeoutTask extends TimerTask
{
	public final JavaScriptInterface m_jsi;
	public final int m_timeout;

	public RestoreTimeoutTask(JavaScriptInterface jsi, int timeout)
	{
		m_jsi = jsi;
		m_timeout = timeout;
	}

	@Override
	public void run()
	{
		if (App.log) Log.d("Nxt", "Restoring screen timeout: " + m_timeout);
		Settings.System.putInt(m_jsi.m_ctx.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, m_timeout);
	}
}
