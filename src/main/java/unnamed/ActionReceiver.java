/*
 * Turns each received broadcast into a call expression on client.m_if that names eventName and
 * passes the intent's extracted text as one double-quoted string argument. When eventName is null,
 * broadcasts are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.Utils;

public final class ActionReceiver extends BroadcastReceiver {

    public final String eventName;
    public final ChromeClient client;

    public ActionReceiver(ChromeClient client, String evt) {
        eventName = evt;
        this.client = client;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.eventName != null) {
            // Backslashes are doubled first so that the backslashes added by the later
            // replacements are not doubled again. For example, a"b becomes a\"b and a line break
            // becomes \n.
            final String msg = Utils.ExtractIntent(intent)
                    .replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace("\r", "\\r")
                    .replace("\n", "\\n")
                    .replace("\u2028", "\\u2028")
                    .replace("\u2029", "\\u2029");
            client.m_if.FireEvent(this.eventName + "(\"" + msg + "\")");
        }

    }
}
