/*
 * Abstract base for handlers of GoogleApiClient connection callbacks and connection failures; its
 * constructor passes null to BaseHandler.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseConnectionHandler extends BaseHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public PendingConnection connection;

    protected BaseConnectionHandler() {
        super(null);
    }

}
