package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

//Stand-in for Play services' API call base (zabe/zag-like): runs on a client connection and reports its outcome.
public abstract class ApiCall
{
	public final int type;

	public ApiCall(int type)
	{
		this.type = type;
	}

	//A remote failure as an internal-error status.
	public static Status statusFromException(RemoteException e)
	{
		return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage(), null);
	}

	public abstract boolean isAutoResolve(ClientConnection connection);
	public abstract ApiFeature[] getFeatures(ClientConnection connection);
	public abstract void onStatus(Status status);
	public abstract void onException(Exception e);
	public abstract void runOn(ClientConnection connection) throws DeadObjectException;
	public abstract void registerListener(ListenerTracker tracker, boolean autoResolve);
}
