package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

// Stand-in for androidx.core's ActivityRecreator: the hidden framework members it needs to
// relaunch an activity, looked up once; each is null where the platform lacks it.
public final class ActivityRecreator {
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static final Class<?> activityThreadClass = find("android.app.ActivityThread");
	public static final Field mainThreadField = field("mMainThread");
	public static final Field tokenField = field("mToken");
	public static final Method stopActivityMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
	public static final Method stopActivityLegacyMethod = method("performStopActivity", IBinder.class, boolean.class);
	// Only API 26 and 27 relaunch through the activity thread.
	public static final Method relaunchActivityMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
			? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class) : null;

	static Class<?> find(String name) {
		try {
			return Class.forName(name);
		} catch (Throwable t) {
			return null;
		}
	}

	static Field field(String name) {
		try {
			Field f = Activity.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (Throwable t) {
			return null;
		}
	}

	static Method method(String name, Class<?>... args) {
		if (activityThreadClass == null) return null;
		try {
			Method m = activityThreadClass.getDeclaredMethod(name, args);
			m.setAccessible(true);
			return m;
		} catch (Throwable t) {
			return null;
		}
	}
}
