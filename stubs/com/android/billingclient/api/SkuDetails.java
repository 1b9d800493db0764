// Stand-in for Google Play Billing's SkuDetails: one product's details, kept as its JSON text.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
	public final String json;
	public final JSONObject parsed;

	public SkuDetails(String json) throws JSONException
	{
		this.json = json;
		this.parsed = new JSONObject(json);
	}

	public String getOriginalJson()
	{
		return json;
	}
}
