/*
 * Passes the binder, package name and uid unchanged to SessionTokenBase.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceSessionToken extends SessionTokenBase {

    public ServiceSessionToken(IBinder serviceBinder, String packageName, int uid) {
        super(serviceBinder, packageName, uid);
    }
}
