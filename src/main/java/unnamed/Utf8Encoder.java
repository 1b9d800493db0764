package unnamed;

import android.util.Log;

// Stand-in for billing's result hand-off after a disconnect: the result is only logged, since no
// listener gets purchases from this build.
public final class Utf8Encoder {
	public static void encode(OperationResult result) {
		Log.w("BillingClient", String.valueOf(result));
	}
}
