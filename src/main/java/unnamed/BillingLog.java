package unnamed;

import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for Play billing's logging helper.
 */
public final class BillingLog
{
	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
	}

	public static void logWarning(String tag, String msg, Throwable t)
	{
		Log.w(tag, msg, t);
	}

	//6 (ERROR) when the reply has no code.
	public static int getResponseCode(Bundle reply, String tag)
	{
		if (reply == null) { Log.w(tag, "Unexpected null bundle received!"); return 6; }
		return reply.getInt("RESPONSE_CODE", 6);
	}

	public static String getDebugMessage(Bundle reply, String tag)
	{
		return reply == null ? "" : reply.getString("DEBUG_MESSAGE", "");
	}
}
