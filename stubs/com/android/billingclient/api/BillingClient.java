// Stand-in for Google Play Billing's BillingClient. No billing service is reached here: the client
// never connects and every purchase flow answers BILLING_UNAVAILABLE, so nothing is ever paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient
{
	public static final int OK = 0, BILLING_UNAVAILABLE = 3;
	public final Context context;

	public BillingClient(Context context)
	{
		this.context = context;
	}

	// True once connected to the billing service: never here
	public boolean startConnection()
	{
		return false;
	}

	public int launchBillingFlow(Activity activity, Object params)
	{
		return BILLING_UNAVAILABLE;
	}
}
