package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the Play billing client's connection. No billing service is reached here, so
 * nothing is ever bought: the connection only logs its events and passes purchase updates to its
 * listener.
 */
public class BillingConnection
{
	public static final class Broadcasts
	{
		public Object listener;   //The PlayStoreIF told of purchase updates.
	}

	public final Context context;
	public BillingService service;   //Never bound: no billing service is reached here.
	public final String libraryVersion = "6.0.1";
	public final Broadcasts broadcastManager = new Broadcasts();

	public BillingConnection(Context context, Object listener)
	{
		this.context = context;
		broadcastManager.listener = listener;
	}

	public void logEvent(Object event)
	{
		Log.d("BillingClient", String.valueOf(event));
	}
}
