package unnamed;

import android.os.Build;

//Stand-in for androidx.window's metrics helper: the API level it picks its way by.
public abstract class WindowMetricsHelper
{
	public static final int level = Build.VERSION.SDK_INT;
}
