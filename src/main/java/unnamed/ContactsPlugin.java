/*
 * Handles contact actions from the script side. execute queues search, save, remove and
 * pickContact as tasks on the host's executor, and onActivityResult answers the picker. Both paths
 * report through the callback field, which execute overwrites on every call, so an activity result
 * goes to the most recent callback. The ContactStore is created on the first call and bound to the
 * host.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsPlugin extends PluginBase {
    public ContactStore store;
    public ResultCallback callback;

    @Override
    public final boolean execute(String str, JSONArray jSONArray, ResultCallback callbackContext) throws JSONException {
        this.callback = callbackContext;
        // A version string starting with "1." gets an immediate (10, 5) result, and nothing is
        // queued.
        if (Build.VERSION.RELEASE.startsWith("1.")) {
            callbackContext.sendPluginResult(new ColorState(10, 5));
            return true;
        } else {
            if (this.store == null) {
                Object obj = ContactStore.SHARED;
                ContactStore contactStore = new ContactStore();
                contactStore.host = this.cordova;
                this.store = contactStore;
            }
            if (str.equals("search")) {
                JSONArray filter = jSONArray.getJSONArray(0);
                // A JSON null in the second slot passes null options to the search task.
                JSONObject options = jSONArray.isNull(1) ? null : jSONArray.getJSONObject(1);
                ((CordovaPluginManager) this.cordova).executor.execute(new ChromeTaskRunnable(this, filter, options, callbackContext, 2));
                return true;
            } else if (str.equals("save")) {
                JSONObject contact = jSONArray.getJSONObject(0);
                ((CordovaPluginManager) this.cordova).executor.execute(new ScriptExecTask(this, contact, callbackContext, 0));
                return true;
            } else if (str.equals("remove")) {
                String contactId = jSONArray.getString(0);
                ((CordovaPluginManager) this.cordova).executor.execute(new ScriptExecTask(this, contactId, callbackContext, 1));
                return true;
            } else if (!str.equals("pickContact")) {
                return false;
            } else {
                TaskRunner taskRunner = new TaskRunner(this, 7);
                ((CordovaPluginManager) this.cordova).executor.execute(taskRunner);
                return true;
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 1000 is handled. RESULT_OK (-1) looks up the picked contact and
        // RESULT_CANCELED (0) sends a (1, 0) result.
        if (i == 1000) {
            if (i2 == -1) {
                // The contact id is the last path segment of the returned URI, so a URI ending in
                // /42 gives "42".
                String lastPathSegment = intent.getData().getLastPathSegment();
                try {
                    Log.d("Nxt", "contactId = " + lastPathSegment);
                    JSONObject contact = this.store.getContactById(lastPathSegment);
                    this.callback.sendPluginResult(new ColorState(contact));
                    return;
                } catch (JSONException e) {
                    // A JSON failure is logged and falls through to the (10, 0) result, as does
                    // any other result code.
                    Log.e("Nxt", "JSON fail.", e);
                }
            } else if (i2 == 0) {
                this.callback.sendPluginResult(new ColorState(1, 0));
                return;
            }
            this.callback.sendPluginResult(new ColorState(10, 0));
        }
    }
}
