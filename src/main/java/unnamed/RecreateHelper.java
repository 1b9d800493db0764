package unnamed;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Stands in for appcompat's activity recreator lookups: the ActivityThread methods that stop an
 * activity, null where the platform lacks them.
 */
public final class RecreateHelper
{
	public static final Method stopActivity = find(IBinder.class, boolean.class);
	public static final Method stopActivityWithReason = find(IBinder.class, boolean.class, String.class);

	static Method find(Class<?>... args)
	{
		try {
			Method m = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", args);
			m.setAccessible(true);
			return m;
		}
		catch (Throwable t) {
			return null;
		}
	}
}
