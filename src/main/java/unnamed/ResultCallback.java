package unnamed;

import android.util.Base64;

import com.lanrino.ioioscript.IEvent;

/**
 * The reply channel of one plugin call (Cordova's CallbackContext): passes the action's result to
 * the script function named by the call's id, as (result, isError).
 */
public class ResultCallback
{
	public final String m_id;
	public final IEvent m_event;

	public ResultCallback(String id, IEvent event)
	{
		m_id = id;
		m_event = event;
	}

	public void sendPluginResult(ColorState result)
	{
		//No function named: the script did not ask to be told.
		if (m_id == null || m_id.length() == 0) return;

		//The message is JSON text; base64 keeps its quotes out of the event call.
		String b64 = Base64.encodeToString(result.message.getBytes(), Base64.NO_WRAP);
		m_event.OnEvent(m_id + "(JSON.parse(atob2(\\\"" + b64 + "\\\"))," + (result.status != 1) + ")");
	}

	public void sendResult(ColorState result)
	{
		sendPluginResult(result);
	}

	public void sendSuccess()
	{
		if (m_id != null && m_id.length() > 0) m_event.OnEvent(m_id + "(null,false)");
	}
}
