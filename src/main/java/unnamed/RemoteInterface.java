package unnamed;

import android.os.IInterface;

//Stand-in for an AIDL interface (billing/Play services): something with a binder.
public interface RemoteInterface extends IInterface
{
}
