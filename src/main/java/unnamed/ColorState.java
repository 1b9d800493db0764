package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result of a plugin action (Cordova's PluginResult): a status and the message sent back with it.
 * Status 1 is OK; 10 is an error.
 */
public final class ColorState
{
	public final int status;
	public final String message;   //JSON text.

	public ColorState(JSONObject obj)
	{
		status = 1;
		message = obj.toString();
	}

	public ColorState(JSONArray arr)
	{
		status = 1;
		message = arr.toString();
	}

	public ColorState(int status, int code)
	{
		this.status = status;
		this.message = String.valueOf(code);
	}
}
