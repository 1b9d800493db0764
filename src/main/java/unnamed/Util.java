package unnamed;

import android.os.Build;

//Stand-in for media3 Util: the platform level its version checks read.
public final class Util
{
	public static final int SDK_INT = Build.VERSION.SDK_INT;
}
