/*
 * Sends a purchase acknowledgement to a billing service over a Binder parcel and reports the
 * outcome. call() writes the app's package name, the request's purchase token and a bundle holding
 * the connection's library version into a request parcel. It sends the parcel through the service
 * proxy and reads a bundle back from the reply. On any exception it logs a warning, records an
 * event carrying the service-error result and hands that result to Utf8Encoder.encode. On success
 * it hands over a result built from the reply's response code and debug message; both paths return
 * null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.Callable;

public final class AcknowledgePurchaseCallable implements Callable {
    public final BillingConnection client;
    public final AcknowledgeRequest request;


    public AcknowledgePurchaseCallable(BillingConnection connection, AcknowledgeRequest acknowledgeRequest, Utf8Encoder utf8Encoder) {
        this.client = connection;
        this.request = acknowledgeRequest;
    }

    @Override
    public final Object call() {
        Bundle result;
        BillingConnection connection = this.client;
        AcknowledgeRequest acknowledgeRequest = this.request;
        // Calling getClass() here throws NullPointerException before the try block if client is
        // null, so that case escapes the catch instead of being reported as a service error.
        connection.getClass();
        try {
            BillingService service = connection.service;
            String packageName = connection.context.getPackageName();
            String purchaseToken = acknowledgeRequest.purchaseToken;
            String str = connection.libraryVersion;
            Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", str);
            BillingServiceProxy proxy = (BillingServiceProxy) service;
            Parcel data = proxy.newRequestParcel();
            data.writeInt(9);
            data.writeString(packageName);
            data.writeString(purchaseToken);
            int i = ParcelUtil.FLAG;
            // Writing 1 ahead of the bundle follows the AIDL parcel convention that flags a
            // present, non-null parcelable before its contents.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            Parcel transactAndReply = proxy.transactAndReply(data, 902);
            Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
            result = (Bundle) ParcelUtil.readParcelable(transactAndReply);
            // The reply parcel is recycled only after the bundle has been read out of it.
            transactAndReply.recycle();
        } catch (Exception e) {
            BillingLog.logWarning("BillingClient", "Error acknowledge purchase!", e);
            OperationResult error = OperationResults.SERVICE_ERROR;
            connection.logEvent(EventFactory.create(28, 3, error));
            Utf8Encoder.encode(error);
            return null;
        }
        Utf8Encoder.encode(new OperationResult(BillingLog.getResponseCode(result, "BillingClient"), BillingLog.getDebugMessage(result, "BillingClient")));
        return null;
    }
}
