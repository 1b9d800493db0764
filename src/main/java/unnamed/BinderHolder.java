/*
 * Exposes an assignable IBinder through RemoteInterface; asBinder returns null until binder is
 * set.
 */
package unnamed;

import android.os.IBinder;

public final class BinderHolder implements RemoteInterface {

    public IBinder binder;

    @Override // unnamed.RemoteInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
