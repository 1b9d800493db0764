package unnamed;

import android.webkit.JavascriptInterface;

import com.lanrino.ioioscript.ChromeClient;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The "_bridge" object of the page (and of V8 through ChromeClient.V8Bridge): script calls that
 * are dispatched like a prompt(id, "Tag.Method\f...") but without the prompt dialog machinery.
 */
public final class JsBridge
{
	public final ChromeClient client;

	public JsBridge(ChromeClient client)
	{
		this.client = client;
	}

	//One call with a result. WebView calls arrive on the bridge thread and must run on the UI thread;
	//V8 calls are already on the main thread, where waiting would deadlock.
	@JavascriptInterface
	public String call(String object, String params) throws InterruptedException
	{
		client.m_result = null;
		if(ChromeClient.s_isV8)
		{
			client.onJsPrompt(null, "", object, params, null);
			return client.m_result;
		}
		CountDownLatch latch = new CountDownLatch(1);
		client.m_handler.post(new ChromeTaskRunnable(this, object, params, latch, 1));
		latch.await();
		return client.m_result;
	}

	//Several calls with no result: a JSON array of [object, params] pairs.
	@JavascriptInterface
	public void batch(String actionList, String jsContext) throws InterruptedException
	{
		JSONArray list;
		try { list = new JSONArray(actionList); }
		catch(JSONException e) { client.Log("Bad batch: " + e.getMessage()); return; }
		CountDownLatch latch = new CountDownLatch(list.length());
		for(int i = 0; i < list.length(); i++)
		{
			JSONArray call = list.optJSONArray(i);
			String object = call == null ? "" : call.optString(0);
			String params = call == null ? "" : call.optString(1);
			if(ChromeClient.s_isV8) client.onJsPrompt(null, "", object, params, null);
			else client.m_handler.post(new ChromeTaskRunnable(this, object, params, latch, 1));
		}
		if(!ChromeClient.s_isV8) latch.await();
	}
}
