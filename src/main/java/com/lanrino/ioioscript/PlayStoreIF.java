package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import org.json.JSONArray;

import unnamed.BillingClientListener;
import unnamed.BillingOutcome;

/**
 * In-app billing for a script: connects the billing client (retrying through
 * BillingClientListener) and hears of purchase updates.
 */
public class PlayStoreIF implements IBase
{
	public static String TAG = "Nxt";
	public final Context context;
	public final IEvent callback;
	public final BillingClient billingClient;
	public final BillingClientListener listener;
	public String m_id;
	public String onConnect;
	public int retryCount = 0;

	public PlayStoreIF(Context context, JavaScriptInterface jsi)
	{
		this.context = context;
		this.callback = jsi;
		billingClient = new BillingClient(context);
		listener = new BillingClientListener(this);
		refresh();
	}

	@Override
	public void SetId(String id)
	{
		m_id = id;
	}

	// (Re)connects; a failed connection is retried by the listener
	public void refresh()
	{
		if (billingClient.startConnection()) listener.onConnected();
		else listener.onDisconnected();
	}

	// Tells the script the products owned ("subs": the subscriptions) as a JSON list, and keeps them
	// for the plugin licence check, which reads _Purchases and _Subscriptions
	public void GetPurchases(String onDone, String type)
	{
		boolean subs = "subs".equals(type);
		String owned = new JSONArray(billingClient.queryPurchases(subs ? "subs" : "inapp")).toString();
		Utils.SaveText(context, subs ? "_Subscriptions" : "_Purchases", owned, "spremote");
		callback.OnEvent(m_id, onDone, owned);
	}

	public void onPurchasesUpdated(BillingOutcome result, List purchases)
	{
		if (App.log) Log.d(TAG, "Purchases updated: " + result.getResponseCode() + " " + result.getDebugMessage());
	}
}
