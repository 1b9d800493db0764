package unnamed;

import com.lanrino.ioioscript.IEvent;

/**
 * The reply channel of one plugin call (Cordova's CallbackContext): sends the action's result to
 * the script callback with the call's id, as an error when the status is not OK.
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
		m_event.OnEvent(m_id, result.status != 1, result.message);
	}

	public void sendResult(ColorState result)
	{
		sendPluginResult(result);
	}

	public void sendSuccess()
	{
		m_event.OnEvent(m_id, false, "");
	}
}
