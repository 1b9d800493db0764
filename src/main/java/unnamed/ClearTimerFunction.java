package unnamed;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

import java.util.Timer;

/**
 * V8 clearTimeout/clearInterval: both stop the timer with the id that TimerFunction returned.
 */
public final class ClearTimerFunction implements JavaVoidCallback
{
	@Override
	public void invoke(V8Object receiver, V8Array params)
	{
		Object id = params.length() > 0 ? params.get(0) : null;
		if(!(id instanceof Number)) return;
		Timer timer = ChromeClient.m_timers.remove(((Number)id).intValue());
		if(timer != null) timer.cancel();
	}
}
