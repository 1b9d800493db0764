// Stand-in for Google Play Billing's BillingClient. No billing service is reached here: the client
// never connects and every purchase flow answers BILLING_UNAVAILABLE, so nothing is ever paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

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

	// The product ids owned, of type "inapp" or "subs": none, as nothing is paid here
	public List<String> queryPurchases(String type)
	{
		return new ArrayList<String>();
	}

	public int launchBillingFlow(Activity activity, Object params)
	{
		return BILLING_UNAVAILABLE;
	}
}
