package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Stands in for the support library's ContextCompat.checkSelfPermission.
 */
public final class PermissionHelper
{
	//Returns 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED).
	public static int checkSelfPermission(Context ctx, String permission)
	{
		if (permission == null) throw new IllegalArgumentException("permission is null");
		return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
