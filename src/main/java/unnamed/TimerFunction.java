package unnamed;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * V8 globals that WebView gives for free. Kind 0 is prompt(a, b), the script bridge; kind 1 is
 * setTimeout and kind 2 setInterval, which run the callback on the main thread (EventRunnable 8/9)
 * and return the timer id that clearTimeout/clearInterval take.
 */
public final class TimerFunction implements JavaCallback
{
	public final ChromeClient host;
	public final int kind;

	public TimerFunction(ChromeClient host, int kind)
	{
		this.host = host;
		this.kind = kind;
	}

	@Override
	public Object invoke(V8Object receiver, V8Array params)
	{
		if(kind == 0)
		{
			host.m_result = null;
			host.onJsPrompt(null, "", params.getString(0), params.getString(1), null);
			return host.m_result;
		}
		final Object fn = params.get(0);
		Object ms = params.length() > 1 ? params.get(1) : null;
		long delay = ms instanceof Number ? Math.max(0, ((Number)ms).longValue()) : 0;
		final int id = ++host.m_counter;
		final Timer timer = new Timer();
		ChromeClient.m_timers.put(id, timer);
		final TimerEntry entry = new TimerEntry(this);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				host.m_handler.post(new EventRunnable(kind == 1 ? 8 : 9, entry, fn));
				if(kind == 1) { ChromeClient.m_timers.remove(id); timer.cancel(); }
			}
		};
		if(kind == 1) timer.schedule(task, delay);
		else timer.schedule(task, delay, Math.max(1, delay));
		return id;
	}
}
