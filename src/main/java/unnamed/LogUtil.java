package unnamed;

import android.util.Log;

//Stand-in for the billing library's logger helper.
public abstract class LogUtil
{
	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
	}
}
