/*
 * A StatusResult built from a Google Play services Status, passed straight to the superclass.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class UnsuccessfulStatusResult extends StatusResult {
    public UnsuccessfulStatusResult(Status status) {
        super(status);
    }
}
