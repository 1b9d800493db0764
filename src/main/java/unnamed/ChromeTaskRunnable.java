/*
 * Runs one of five UI-thread tasks chosen by kind, and the meaning of owner, first, second and
 * third depends on that kind. Kind 0 closes a shown menu and opens a sub-menu. Kind 1 and the
 * default kind hand two strings to a prompt handler and then release a CountDownLatch, so a thread
 * that posted the task can wait on the latch until the call has returned. Kind 2 runs a two-step
 * contacts query and sends the JSON result to a callback. Kind 3 shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.PluginIF;
import com.lanrino.ioioscript.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChromeTaskRunnable implements Runnable {

    /**
     * Object the chosen task acts on; it is cast to AlertFunction, JsBridge, ContactsPlugin,
     * JavaScriptInterface or PluginIF depending on kind.
     */
    public final Object owner;

    public final Object first;

    public final Object second;

    public final Object third;
    /**
     * Selects the branch in run; any value other than 0 to 3 falls through to the plugin prompt
     * branch.
     */
    public final int kind;

    public ChromeTaskRunnable(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Closes the shown menu, then opens the hovered item's sub-menu
                SubMenuHolder subMenuHolder = (SubMenuHolder) ((AlertFunction) this.owner).delegate;
                MenuItemImpl menuEntry = (MenuItemImpl) this.second;
                LayoutSpec layoutSpec = (LayoutSpec) this.first;
                if (layoutSpec != null) {
                    // The flag is set only around the close call and cleared right after it, so it
                    // is false again before the sub-menu action runs.
                    subMenuHolder.closeImmediately = true;
                    layoutSpec.menu.close(false);
                    subMenuHolder.closeImmediately = false;
                }
                // After the close, an item that is disabled or has no sub-menu gets no further
                // action.
                if (menuEntry.isEnabled() && menuEntry.hasSubMenu()) {
                    ((MenuBuilder) this.third).performItemAction(menuEntry, null, 4);
                }
                return;
            case 1:
                ChromeClient chromeClient = ((JsBridge) this.owner).client;
                // The two strings go to onJsPrompt with an empty url and a null result, and the
                // latch counts down only after that call returns; if the call throws, the
                // count-down is skipped.
                chromeClient.onJsPrompt(chromeClient.m_webView, "", (String) this.first, (String) this.second, null);
                ((CountDownLatch) this.third).countDown();
                return;
            case 2:
                // first holds the JSON array of field names, second the options object (which may
                // be null), and third the callback that receives the contacts.
                JsonUtil jsonUtil = ((ContactsPlugin) this.owner).store;
                JSONArray fields = (JSONArray) this.first;
                JSONObject options = (JSONObject) this.second;
                // The defaults are no result limit and the term "%", which matches any value under
                // LIKE.
                boolean single = false;
                int limit = Integer.MAX_VALUE;
                String searchTerm = "%";
                if (options != null) {
                    jsonUtil.getClass();
                    String filter = options.optString("filter");
                    // optString gives "" for a missing key, so only a non-empty filter narrows the
                    // search; the filter "bob" becomes "%bob%", a substring match.
                    if (filter.length() != 0) {
                        searchTerm = "%" + filter + "%";
                    }
                    // getBoolean throws when "multiple" is missing or not a boolean, and the catch
                    // then keeps the unlimited default; only an explicit false limits the result
                    // to 1.
                    try {
                        if (!options.getBoolean("multiple")) {
                            single = true;
                        }
                        if (single) {
                            limit = 1;
                        }
                    } catch (JSONException unused) {
                    }
                }
                jsonUtil.getClass();
                // populate decides below which data columns the second query fetches.
                HashMap populate = JsonUtil.fieldsToPopulate(options);
                HashMap columnMap = ContactStore.columnMap;
                String selection;
                String[] selectionArgs;
                ArrayList where = new ArrayList();
                ArrayList whereArgs = new ArrayList();
                // The wildcard search applies only when fields holds exactly one entry, and that
                // entry is "*".
                if (fields.length() == 1) {
                    try {
                        // Each clause pairs the field's column with a mimetype, so, for example,
                        // the nickname clause matches only nickname rows; its arguments are added
                        // in the same order as its placeholders.
                        if ("*".equals(fields.getString(0))) {
                            // "*" searches every field unless the filter matches everything
                            if (!"%".equals(searchTerm)) {
                                where.add("(" + columnMap.get("displayName") + " LIKE ? )");
                                whereArgs.add(searchTerm);
                                where.add("(" + columnMap.get("name") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/name");
                                where.add("(" + columnMap.get("nickname") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/nickname");
                                where.add("(" + columnMap.get("phoneNumbers") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/phone_v2");
                                where.add("(" + columnMap.get("emails") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/email_v2");
                                where.add("(" + columnMap.get("addresses") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/postal-address_v2");
                                where.add("(" + columnMap.get("ims") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/im");
                                where.add("(" + columnMap.get("organizations") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/organization");
                                where.add("(" + columnMap.get("note") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/note");
                                where.add("(" + columnMap.get("urls") + " LIKE ? AND mimetype = ? )");
                                whereArgs.add(searchTerm);
                                whereArgs.add("vnd.android.cursor.item/website");
                            }
                        }
                    } catch (JSONException unused) {
                    }
                }
                // For a match-all term the wildcard branch above added nothing, so a single
                // display_name LIKE '%' clause stands in for all the field clauses.
                if ("%".equals(searchTerm)) {
                    selection = "(display_name LIKE ? )";
                    selectionArgs = new String[]{searchTerm};
                } else {
                    // A "*" entry matches none of the tests below, so in the wildcard case this
                    // loop adds no further clauses.
                    for (int i = 0; i < fields.length(); i++) {
                        try {
                            String key = fields.getString(i);
                            // For "id" the surrounding percent signs are stripped to get an exact
                            // match: "%42%" becomes "42".
                            if (key.equals("id")) {
                                where.add("(" + columnMap.get(key) + " = ? )");
                                whereArgs.add(searchTerm.substring(1, searchTerm.length() - 1));
                            } else {
                                // Keys are matched by prefix, so "name.givenName" takes the name
                                // branch, but the column is still looked up in columnMap by the
                                // full key.
                                if (key.startsWith("displayName")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? )");
                                    whereArgs.add(searchTerm);
                                } else if (key.startsWith("name")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/name");
                                } else if (key.startsWith("nickname")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/nickname");
                                } else if (key.startsWith("phoneNumbers")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/phone_v2");
                                } else if (key.startsWith("emails")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/email_v2");
                                } else if (key.startsWith("addresses")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/postal-address_v2");
                                } else if (key.startsWith("ims")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/im");
                                } else if (key.startsWith("organizations")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/organization");
                                } else if (key.startsWith("note")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/note");
                                } else if (key.startsWith("urls")) {
                                    where.add("(" + columnMap.get(key) + " LIKE ? AND mimetype = ? )");
                                    whereArgs.add(searchTerm);
                                    whereArgs.add("vnd.android.cursor.item/website");
                                }
                            }
                        } catch (JSONException e) {
                            // An entry that is not a string ends the loop, and the clauses
                            // collected before it are still used.
                            Log.e("ContactsAccessor", e.getMessage(), e);
                            break;
                        }
                    }
                    // Clauses are joined with OR, so a row matching any one field qualifies: two
                    // clauses give "(a) OR (b)".
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < where.size(); i++) {
                        buffer.append(where.get(i));
                        if (i != where.size() - 1) {
                            buffer.append(" OR ");
                        }
                    }
                    selection = buffer.toString();
                    selectionArgs = new String[whereArgs.size()];
                    for (int i = 0; i < whereArgs.size(); i++) {
                        selectionArgs[i] = (String) whereArgs.get(i);
                    }
                }
                // The first query reads only contact_id from the matching data rows.
                Cursor idCursor = ((Activity) ((CordovaPluginManager) jsonUtil.host).context).getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id"}, selection, selectionArgs, "contact_id ASC");
                // A contact has many data rows, so the set removes repeated ids.
                HashSet contactIds = new HashSet();
                int idColumn = -1;
                while (idCursor.moveToNext()) {
                    // The column index is looked up once, on the first row.
                    if (idColumn < 0) {
                        idColumn = idCursor.getColumnIndex("contact_id");
                    }
                    contactIds.add(idCursor.getString(idColumn));
                }
                idCursor.close();
                String idSelection;
                String[] idSelectionArgs;
                // A match-all term selects every row through LIKE '%'. Otherwise the ids become
                // quoted literals, for example "contact_id IN ('3','7')", in the set's iteration
                // order; with no ids found this gives "contact_id IN ()".
                if (searchTerm.equals("%")) {
                    idSelectionArgs = new String[]{searchTerm};
                    idSelection = "(contact_id LIKE ? )";
                } else {
                    Iterator it = contactIds.iterator();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("(");
                    while (it.hasNext()) {
                        buffer.append("'" + it.next() + "'");
                        if (it.hasNext()) {
                            buffer.append(",");
                        }
                    }
                    buffer.append(")");
                    idSelection = "contact_id IN " + buffer.toString();
                    idSelectionArgs = null;
                }
                // contact_id, raw_contact_id and mimetype are always fetched, and other columns
                // only for the fields populate requires; the set merges columns shared between
                // fields, such as data1.
                HashSet columnsToFetch = new HashSet();
                columnsToFetch.add("contact_id");
                columnsToFetch.add("raw_contact_id");
                columnsToFetch.add("mimetype");
                if (JsonUtil.isRequired("displayName", populate)) {
                    columnsToFetch.add("data1");
                }
                if (JsonUtil.isRequired("name", populate)) {
                    columnsToFetch.add("data3");
                    columnsToFetch.add("data2");
                    columnsToFetch.add("data5");
                    columnsToFetch.add("data4");
                    columnsToFetch.add("data6");
                }
                if (JsonUtil.isRequired("phoneNumbers", populate)) {
                    columnsToFetch.add("_id");
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data2");
                }
                if (JsonUtil.isRequired("emails", populate)) {
                    columnsToFetch.add("_id");
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data2");
                }
                if (JsonUtil.isRequired("addresses", populate)) {
                    columnsToFetch.add("_id");
                    columnsToFetch.add("data2");
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data4");
                    columnsToFetch.add("data7");
                    columnsToFetch.add("data8");
                    columnsToFetch.add("data9");
                    columnsToFetch.add("data10");
                }
                if (JsonUtil.isRequired("organizations", populate)) {
                    columnsToFetch.add("_id");
                    columnsToFetch.add("data2");
                    columnsToFetch.add("data5");
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data4");
                }
                if (JsonUtil.isRequired("ims", populate)) {
                    columnsToFetch.add("_id");
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data2");
                }
                if (JsonUtil.isRequired("note", populate)) {
                    columnsToFetch.add("data1");
                }
                if (JsonUtil.isRequired("nickname", populate)) {
                    columnsToFetch.add("data1");
                }
                if (JsonUtil.isRequired("urls", populate)) {
                    columnsToFetch.add("_id");
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data2");
                }
                if (JsonUtil.isRequired("birthday", populate)) {
                    columnsToFetch.add("data1");
                    columnsToFetch.add("data2");
                }
                if (JsonUtil.isRequired("photos", populate)) {
                    columnsToFetch.add("_id");
                }
                String[] columns = (String[]) columnsToFetch.toArray(new String[0]);
                // The second query fetches the chosen columns for the selected contacts, sorted by
                // contact_id so that rows of one contact are adjacent.
                Cursor cursor = ((Activity) ((CordovaPluginManager) jsonUtil.host).context).getContentResolver().query(ContactsContract.Data.CONTENT_URI, columns, idSelection, idSelectionArgs, "contact_id ASC");
                // The limit set from the multiple option is passed along with the fields to
                // populate.
                JSONArray contacts = ContactStore.toJsonArray(limit, populate, cursor);
                // third is the callback, and it receives the contacts array wrapped in a
                // ColorState.
                ResultCallback resultCallback = (ResultCallback) this.third;
                resultCallback.getClass();
                resultCallback.sendResult(new ColorState(contacts));
                return;
            case 3:
                // second is the message text, and third is an options string searched for "short"
                // and "bottom".
                JavaScriptInterface javaScriptInterface = (JavaScriptInterface) this.owner;
                // A request arriving within 10 ms of the last shown toast is dropped; otherwise
                // any previous toast is cancelled before the new one replaces it.
                if (System.currentTimeMillis() - javaScriptInterface.m_toasttime > 10) {
                    javaScriptInterface.m_toasttime = System.currentTimeMillis();
                    Toast toast = javaScriptInterface.m_toast;
                    if (toast != null) {
                        toast.cancel();
                    }
                    // The toast is short when the options contain "short", otherwise long.
                    javaScriptInterface.m_toast = Toast.makeText(javaScriptInterface.m_ctx, (String) this.second, ((String) this.third).indexOf("short") > -1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    // Unless the position string contains "bottom", the toast is placed at the top
                    // a quarter of the screen height down. A screen 2000 px high
                    // gives an offset of 500.
                    if (javaScriptInterface.m_activity != null && ((String) this.third).indexOf("bottom") == -1) {
                        javaScriptInterface.m_toast.setGravity(Gravity.TOP, 0, IOIOScript.m_screenHeight / 4);
                    }
                    javaScriptInterface.m_toast.show();
                    // When s_isV8 is set, Utils.DoEvents(0) runs right after the toast is shown.
                    if (ChromeClient.s_isV8) {
                        Utils.DoEvents(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // s_srcIsNode is static, so the flag set for this plugin's call applies to all
                // PluginIF instances until the next call overwrites it. m_result is cleared so the
                // prompt starts without an earlier result, and the latch is then released as in
                // kind 1.
                PluginIF pluginIF = (PluginIF) this.owner;
                PluginIF.s_srcIsNode = pluginIF.isNodePlugin;
                pluginIF.chromeClient.m_result = null;
                pluginIF.chromeClient.onJsPrompt(null, "", (String) this.first, (String) this.second, null);
                ((CountDownLatch) this.third).countDown();
                return;
        }
    }
}
