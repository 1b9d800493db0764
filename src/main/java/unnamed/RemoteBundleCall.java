/*
 * Callable that performs one binder transaction through the connection's BillingServiceProxy and
 * returns the Bundle read from the reply. call blocks until the remote side answers, because the
 * transaction is synchronous.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class RemoteBundleCall implements Callable {
    public final BillingConnection service;

    public final int apiVersion;

    public final String productId;

    public final String origin;

    public final Bundle bundle;


    public RemoteBundleCall(BillingConnection service, int apiVersion, String productId, String origin, BillingCallback callback, Bundle bundle) {
        this.service = service;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.origin = origin;
        this.bundle = bundle;
    }


    @Override
    public final Object call() throws RemoteException {
        BillingService billingService = service.service;
        String packageName = service.context.getPackageName();
        // service.service must be a BillingServiceProxy, or the cast throws ClassCastException.
        BillingServiceProxy proxy = (BillingServiceProxy) billingService;
        Parcel request = proxy.newRequestParcel();
        request.writeInt(this.apiVersion);
        request.writeString(packageName);
        request.writeString(this.productId);
        request.writeString(this.origin);
        // The arguments go in this order: apiVersion, package name, productId, origin, a null
        // string, then the 1 marker and the bundle. This order must match what the receiving side
        // reads.
        request.writeString(null);
        int marker = ParcelUtil.FLAG;
        request.writeInt(1);
        this.bundle.writeToParcel(request, 0);
        Parcel reply = proxy.transactAndReply(request, 8);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle result = (Bundle) ParcelUtil.readParcelable(reply);
        reply.recycle();
        return result;
    }
}
