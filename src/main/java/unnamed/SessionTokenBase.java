package unnamed;

import android.os.IBinder;

// Stand-in for media3's SessionTokenImplBase: the session's binder, package and uid.
public class SessionTokenBase
{
	public final IBinder binder;
	public final String packageName;
	public final int uid;

	public SessionTokenBase(IBinder binder, String packageName, int uid)
	{
		this.binder = binder;
		this.packageName = packageName;
		this.uid = uid;
	}
}
