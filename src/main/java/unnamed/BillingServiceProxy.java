/*
 * Client-side binder proxy that builds request Parcels and sends them as synchronous transactions.
 * newRequestParcel starts each request with the interface token, and callers then append their
 * arguments. transactAndReply sends the request and returns the reply, which the caller reads and
 * must recycle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class BillingServiceProxy implements BillingService, IInterface {
    public final IBinder binder;

    public BillingServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    public final int callWithBundle(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeInt(i);
        newRequestParcel.writeString(str);
        newRequestParcel.writeString(str2);
        int marker = ParcelUtil.FLAG;
        // The 1 comes before the bundle, as AIDL marks a present parcelable; the first int of the
        // reply is returned.
        newRequestParcel.writeInt(1);
        bundle.writeToParcel(newRequestParcel, 0);
        Parcel transactAndReply = this.transactAndReply(newRequestParcel, 10);
        int readInt = transactAndReply.readInt();
        transactAndReply.recycle();
        return readInt;
    }

    public final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
        return obtain;
    }

    /**
     * The request parcel is recycled in every case. On a RuntimeException, including one rethrown
     * by readException for a remote error, the reply is recycled too before the exception is
     * rethrown.
     */
    public final Parcel transactAndReply(Parcel parcel, int code) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
