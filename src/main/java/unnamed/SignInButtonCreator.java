package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for Play services' ISignInButtonCreator proxy. Play services are not rebuilt, so no
// remote button is ever made.
public final class SignInButtonCreator implements IInterface {
	public final IBinder remote;
	public final String descriptor;

	public SignInButtonCreator(IBinder remote, String descriptor, int unused) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public Object createButton(ObjectWrapper context, SignInButtonOptions options) throws RemoteException {
		throw new RemoteException("Google Play services not available");
	}
}
