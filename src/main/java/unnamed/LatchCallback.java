package unnamed;

import android.webkit.ValueCallback;

import java.util.concurrent.CountDownLatch;

/**
 * Counts the latch down once the WebView has run a script, so the event pump sends the next event
 * only after this one is done.
 */
public final class LatchCallback implements ValueCallback<String>
{
	public final CountDownLatch latch;

	public LatchCallback(CountDownLatch latch)
	{
		this.latch = latch;
	}

	@Override
	public void onReceiveValue(String value)
	{
		latch.countDown();
	}
}
