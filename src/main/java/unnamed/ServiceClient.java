package unnamed;

import android.util.Log;

// Stand-in for billing's BillingClientImpl connection state. The billing service is not rebuilt,
// so the client is never connected (state 0, no service).
public final class ServiceClient {
	public int state;
	public Object service;

	public void logEvent(String event) {
		Log.d("BillingClient", event);
	}
}
