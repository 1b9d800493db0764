/*
 * Creates plugin instances on demand and routes JSON-encoded actions to them, giving each plugin
 * this manager and a PluginMessageCallback that wraps the supplied IEvent. createPlugin must run
 * for a name before runAction uses it, because the plugin fields start null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.adobe.plugins.FastCanvas;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.IEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public final class CordovaPluginManager implements PluginInterface {
   public final PluginMessageCallback bridge;
   public final ExecutorService executor;

   public final Context context;
   public FastCanvas fastCanvas;
   public SqlitePlugin sqlitePlugin;
   public ContactsPlugin contactsPlugin;

   public CordovaPluginManager(Context context, IEvent msgFunc) {
      this.executor = Executors.newCachedThreadPool();
      this.context = context;
      this.bridge = new PluginMessageCallback(msgFunc);
   }

   public final void createPlugin(String plugin) {
      if (App.log) {
         Log.d("Nxt", "Creating plugin: " + plugin);
      }

      // Names match case-insensitively and each kind is built once, so repeated calls keep the
      // existing instance; other names are ignored.
      String pluginName = plugin.toLowerCase();
      if (pluginName.equals("fastcanvas")) {
         if (App.log) {
            Log.d("Nxt", "Starting FastCanvas");
         }
         if (fastCanvas == null) {
            fastCanvas = new FastCanvas();
            fastCanvas.initialize(this, bridge);
         }
      } else if (pluginName.equals("search")) {
         if (contactsPlugin == null) {
            ContactsPlugin cpl = new ContactsPlugin();
            cpl.cordova = this;
            cpl.webView = bridge;
            contactsPlugin = cpl;
         }
      } else if (pluginName.equals("sqliteplugin") && sqlitePlugin == null) {
         SqlitePlugin spl = new SqlitePlugin();
         spl.cordova = this;
         spl.webView = bridge;
         sqlitePlugin = spl;
      }
   }

   public final void runAction(String cbId, String plugin, String action, String message) throws JSONException {
      if (App.log) {
         Log.d("Nxt", "Execute: " + plugin + ", " + action + ", " + message);
      }

      // Each call gets its own ResultCallback built from cbId and the bridge's event.
      ResultCallback cc = new ResultCallback(cbId, this.bridge.event);
      // An empty message becomes an empty argument array; any other text must parse as a JSON
      // array, or the JSONException propagates to the caller.
      JSONArray r = message.length() > 0 ? new JSONArray(message) : new JSONArray();
      String pluginName = plugin.toLowerCase();
      if (pluginName.equals("search")) {
         // The search plugin always receives the action name search, whatever action was passed.
         this.contactsPlugin.execute("search", r, cc);
      } else if (pluginName.equals("sqliteplugin")) {
         this.sqlitePlugin.execute(action, r, cc);
      }

   }
}
