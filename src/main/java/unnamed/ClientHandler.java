package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stands in for Play services' per-client handler: told when its connection fails.
 */
public interface ClientHandler
{
	void onConnectionFailed(ConnectionResult result, Exception cause);
}
