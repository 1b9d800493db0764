package unnamed;

import android.util.Log;

// Stand-in for media3's Log.e helper.
public final class ThemeUtils {
	public static void logError(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
