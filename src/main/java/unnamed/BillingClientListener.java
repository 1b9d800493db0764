/*
 * Handles Play billing events for a PlayStoreIF. When SKU details arrive it launches the purchase
 * flow for the first item. A lost connection schedules up to three delayed retries, counted in the
 * shared retryCount. A successful connection resets that count and fires the script's onConnect
 * event.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.PlayStoreIF;

import java.util.ArrayList;

import org.json.JSONException;

public final class BillingClientListener implements ListCallback {
	public final PlayStoreIF playStore;

	public BillingClientListener(PlayStoreIF playStoreIF) {
		this.playStore = playStoreIF;
	}

	@Override 
	public void onItemsReady(ArrayList skuDetailsList) {
		try {
			// Only the first SKU is used; an empty list throws IndexOutOfBoundsException from get,
			// which the JSONException handler does not catch.
			SkuDetails skuDetails = new SkuDetails(((SkuDetails) skuDetailsList.get(0)).getOriginalJson());
			ParamsBuilder builder = new ParamsBuilder(6, false);
			UpdateParams updateParams = new UpdateParams();
			updateParams.enabled = true;
			builder.updateParams = updateParams;
			ArrayList skuList = new ArrayList();
			skuList.add(skuDetails);
			builder.skuDetails = skuList;
			PlayStoreIF playStoreIF = this.playStore;
			playStoreIF.billingClient.launchBillingFlow((Activity) playStoreIF.context, builder.build());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onDisconnected() {
		if (App.log) {
			Log.d("Nxt", "IAP Disconnected");
		}
		PlayStoreIF playStoreIF = this.playStore;
		int retryCount = playStoreIF.retryCount;
		// The counter goes 0→1, 1→2 and 2→3, scheduling a retry 3000 ms later each time. At 3 it
		// stops.
		if (retryCount < 3) {
			playStoreIF.retryCount = retryCount + 1;
			if (App.log) {
				Log.d("Nxt", "Retrying connection... Attempt: " + playStoreIF.retryCount);
			}
			new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 16), 3000L);
			return;
		}
		if (App.log) {
			Log.d("Nxt", "Max retry attempts reached. Connection failed.");
		}
	}

	public void onConnected() {
		if (App.log) {
			Log.d("Nxt", "IAP Connected");
		}
		PlayStoreIF playStoreIF = this.playStore;
		// The reset gives a later disconnect three fresh retries.
		playStoreIF.retryCount = 0;
		String eventFunction = playStoreIF.onConnect;
		if (eventFunction != null) {
			playStoreIF.callback.OnEvent(playStoreIF.m_id, eventFunction, "");
		}
	}
}
