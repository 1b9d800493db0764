// Stand-in for a support-library permission helper (ContextCompat.checkSelfPermission role).
package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Permission check that works on every Android version (the framework call exists from M on).
 */
public final class PermissionCompat
{
	public static int checkSelfPermission(Context ctx, String permission)
	{
		return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
