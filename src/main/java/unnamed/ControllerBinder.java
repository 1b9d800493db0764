package unnamed;

import android.os.RemoteException;

// Stand-in for media3 session's controller stub binder, released once its session is handled.
public final class ControllerBinder {
	public boolean released;

	public void release() throws RemoteException {
		released = true;
	}
}
