package unnamed;

import org.json.JSONObject;

/**
 * The callback of one GLViewIF plugin call: sendResult hands the outcome to the script function
 * named by callbackId, with the result's message (if any) as its argument.
 */
public final class ScriptCallback {
	public final String callbackId;
	public final GLUtil host;

	public ScriptCallback(String callbackId, GLUtil host) {
		this.callbackId = callbackId;
		this.host = host;
	}

	public void sendResult(CallResult result) {
		// No function named: the script did not ask to be told.
		if (callbackId == null || callbackId.length() == 0) return;
		String arg = result.message == null ? "" : JSONObject.quote(result.message);
		host.m_activity.FireEvent(callbackId + "(" + arg + ")");
	}
}
