package unnamed;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

// Stand-in for Cordova's CordovaPlugin: the host that made the plugin, its bridge, and the calls a
// plugin may answer.
public abstract class PluginBase {
	public CordovaPluginManager cordova;
	public Object webView;

	/** Returns false for an action the plugin does not know. */
	public boolean execute(String action, JSONArray args, ResultCallback callbackContext) throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void onDestroy() {
	}
}
