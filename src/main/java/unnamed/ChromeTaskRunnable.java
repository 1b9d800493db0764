package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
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

/**
 * One Runnable for several posted tasks. The kind field picks the branch, and the four fields are
 * cast to the types that branch expects. Kind 1 and the default branch count down a latch so a
 * waiting thread can resume.
 */
public final class ChromeTaskRunnable implements Runnable {

    public final Object owner;

    public final Object first;

    public final Object second;

    public final Object third;
    public final int kind;

    public ChromeTaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.owner = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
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
                    // The flag is raised only for the duration of close(false) and is cleared
                    // straight after.
                    subMenuHolder.closeImmediately = true;
                    layoutSpec.menu.close(false);
                    subMenuHolder.closeImmediately = false;
                }
                // Only enabled items that have a sub-menu are acted on.
                if (menuEntry.isEnabled() && menuEntry.hasSubMenu()) {
                    ((MenuBuilder) this.third).performItemAction(menuEntry, null, 4);
                }
                return;
            case 1:
                ChromeClient chromeClient = ((JsBridge) this.owner).client;
                // Replays the prompt through the client with an empty URL and no prompt result
                // object.
                chromeClient.onJsPrompt(chromeClient.m_webView, "", (String) this.first, (String) this.second, null);
                ((CountDownLatch) this.third).countDown();
                return;
            case 2:
                JsonUtil jsonUtil = ((ContactsPlugin) this.owner).store;
                JSONArray jSONArray = (JSONArray) this.first;
                JSONObject jSONObject = (JSONObject) this.second;
                boolean single = false;
                // Result limit: unlimited unless the options set multiple to false, in which case
                // it is 1.
                int i = Integer.MAX_VALUE;
                String str = "%";
                if (jSONObject != null) {
                    jsonUtil.getClass();
                    String optString = jSONObject.optString("filter");
                    // A non-empty filter is wrapped for substring LIKE matching; "ann" becomes
                    // "%ann%". An empty filter stays "%", which matches everything.
                    if (optString.length() != 0) {
                        str = str + optString + str;
                    }
                    try {
                        // A missing or non-boolean multiple key throws here; the exception is
                        // ignored and the limit stays unlimited.
                        if (!jSONObject.getBoolean("multiple")) {
                            single = true;
                        }
                        if (single) {
                            i = 1;
                        }
                    } catch (JSONException unused) {
                    }
                }
                jsonUtil.getClass();
                HashMap populate = JsonUtil.fieldsToPopulate(jSONObject);
                HashMap columnMap = ContactStore.columnMap;
                String str3;
                String[] strArr;
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                if (jSONArray.length() == 1) {
                    try {
                        if ("*".equals(jSONArray.getString(0))) {
                            // "*" searches every field unless the filter matches everything
                            if (!"%".equals(str)) {
                                // Placeholders and arguments must stay in step. The display name
                                // clause takes one argument; every other clause takes the pattern
                                // plus a mimetype.
                                arrayList.add("(" + columnMap.get("displayName") + " LIKE ? )");
                                arrayList2.add(str);
                                arrayList.add("(" + columnMap.get("name") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/name");
                                arrayList.add("(" + columnMap.get("nickname") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/nickname");
                                arrayList.add("(" + columnMap.get("phoneNumbers") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/phone_v2");
                                arrayList.add("(" + columnMap.get("emails") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/email_v2");
                                arrayList.add("(" + columnMap.get("addresses") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/postal-address_v2");
                                arrayList.add("(" + columnMap.get("ims") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/im");
                                arrayList.add("(" + columnMap.get("organizations") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/organization");
                                arrayList.add("(" + columnMap.get("note") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/note");
                                arrayList.add("(" + columnMap.get("urls") + " LIKE ? AND mimetype = ? )");
                                arrayList2.add(str);
                                arrayList2.add("vnd.android.cursor.item/website");
                            }
                        }
                    } catch (JSONException unused2) {
                    }
                }
                // With a match-all filter no field clauses are used. Any row whose display name is
                // non-null is selected.
                if ("%".equals(str)) {
                    str3 = "(display_name LIKE ? )";
                    strArr = new String[]{str};
                } else {
                    // A "*" entry matches none of the branches below, so only the clauses added
                    // above apply to it.
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        try {
                            String string = jSONArray.getString(i2);
                            if (string.equals("id")) {
                                arrayList.add("(" + columnMap.get(string) + " = ? )");
                                // The id is matched exactly, with the surrounding % stripped:
                                // "%42%" becomes "42".
                                arrayList2.add(str.substring(1, str.length() - 1));
                            } else {
                                // Fields are matched by prefix, but the column is looked up in
                                // columnMap under the full field name. A field matching no prefix
                                // adds no clause.
                                if (string.startsWith("displayName")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? )");
                                    arrayList2.add(str);
                                } else if (string.startsWith("name")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/name");
                                } else if (string.startsWith("nickname")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/nickname");
                                } else if (string.startsWith("phoneNumbers")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/phone_v2");
                                } else if (string.startsWith("emails")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/email_v2");
                                } else if (string.startsWith("addresses")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/postal-address_v2");
                                } else if (string.startsWith("ims")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/im");
                                } else if (string.startsWith("organizations")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/organization");
                                } else if (string.startsWith("note")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/note");
                                } else if (string.startsWith("urls")) {
                                    arrayList.add("(" + columnMap.get(string) + " LIKE ? AND mimetype = ? )");
                                    arrayList2.add(str);
                                    arrayList2.add("vnd.android.cursor.item/website");
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("ContactsAccessor", e.getMessage(), e);
                            // An unreadable entry ends the loop; clauses already built are still
                            // used.
                            break;
                        }
                    }
                    // Clauses are joined with OR, so a row matching any one field qualifies. With
                    // no clauses at all, the selection is an empty string.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i3 = 0; i3 < arrayList.size(); i3++) {
                        stringBuffer.append(arrayList.get(i3));
                        if (i3 != arrayList.size() - 1) {
                            stringBuffer.append(" OR ");
                        }
                    }
                    str3 = stringBuffer.toString();
                    strArr = new String[arrayList2.size()];
                    for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                        strArr[i4] = (String) arrayList2.get(i4);
                    }
                }
                // The first pass collects only contact ids. The set removes repeats from contacts
                // that match on several rows.
                Cursor query = ((Activity) ((CordovaPluginManager) jsonUtil.host).context).getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id"}, str3, strArr, "contact_id ASC");
                HashSet hashSet = new HashSet();
                int i5 = -1;
                while (query.moveToNext()) {
                    // The column index is looked up once, on the first row.
                    if (i5 < 0) {
                        i5 = query.getColumnIndex("contact_id");
                    }
                    hashSet.add(query.getString(i5));
                }
                query.close();
                String str6;
                String[] strArr2;
                // With a match-all filter, the second query takes every row with a non-null
                // contact_id.
                if (str.equals("%")) {
                    strArr2 = new String[]{str};
                    str6 = "(contact_id LIKE ? )";
                } else {
                    // Ids are quoted into an IN list, so no selection arguments are passed. An
                    // empty id set gives "contact_id IN ()".
                    Iterator it = hashSet.iterator();
                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append("(");
                    while (it.hasNext()) {
                        stringBuffer2.append("'" + it.next() + "'");
                        if (it.hasNext()) {
                            stringBuffer2.append(",");
                        }
                    }
                    stringBuffer2.append(")");
                    str6 = "contact_id IN " + stringBuffer2.toString();
                    strArr2 = null;
                }
                // The projection always includes contact_id, raw_contact_id and mimetype. Each
                // requested field adds its data columns, and the set keeps shared names such as
                // data1 only once.
                HashSet hashSet2 = new HashSet();
                hashSet2.add("contact_id");
                hashSet2.add("raw_contact_id");
                hashSet2.add("mimetype");
                if (JsonUtil.isRequired("displayName", populate)) {
                    hashSet2.add("data1");
                }
                if (JsonUtil.isRequired("name", populate)) {
                    hashSet2.add("data3");
                    hashSet2.add("data2");
                    hashSet2.add("data5");
                    hashSet2.add("data4");
                    hashSet2.add("data6");
                }
                if (JsonUtil.isRequired("phoneNumbers", populate)) {
                    hashSet2.add("_id");
                    hashSet2.add("data1");
                    hashSet2.add("data2");
                }
                if (JsonUtil.isRequired("emails", populate)) {
                    hashSet2.add("_id");
                    hashSet2.add("data1");
                    hashSet2.add("data2");
                }
                if (JsonUtil.isRequired("addresses", populate)) {
                    hashSet2.add("_id");
                    hashSet2.add("data2");
                    hashSet2.add("data1");
                    hashSet2.add("data4");
                    hashSet2.add("data7");
                    hashSet2.add("data8");
                    hashSet2.add("data9");
                    hashSet2.add("data10");
                }
                if (JsonUtil.isRequired("organizations", populate)) {
                    hashSet2.add("_id");
                    hashSet2.add("data2");
                    hashSet2.add("data5");
                    hashSet2.add("data1");
                    hashSet2.add("data4");
                }
                if (JsonUtil.isRequired("ims", populate)) {
                    hashSet2.add("_id");
                    hashSet2.add("data1");
                    hashSet2.add("data2");
                }
                if (JsonUtil.isRequired("note", populate)) {
                    hashSet2.add("data1");
                }
                if (JsonUtil.isRequired("nickname", populate)) {
                    hashSet2.add("data1");
                }
                if (JsonUtil.isRequired("urls", populate)) {
                    hashSet2.add("_id");
                    hashSet2.add("data1");
                    hashSet2.add("data2");
                }
                if (JsonUtil.isRequired("birthday", populate)) {
                    hashSet2.add("data1");
                    hashSet2.add("data2");
                }
                if (JsonUtil.isRequired("photos", populate)) {
                    hashSet2.add("_id");
                }
                String[] strArr3 = (String[]) hashSet2.toArray(new String[0]);
                // Sorting by contact_id keeps each contact's rows adjacent in the cursor.
                Cursor query2 = ((Activity) ((CordovaPluginManager) jsonUtil.host).context).getContentResolver().query(ContactsContract.Data.CONTENT_URI, strArr3, str6, strArr2, "contact_id ASC");
                // The limit i set from the multiple option is passed along with the fields to
                // populate.
                JSONArray contacts = ContactStore.toJsonArray(i, populate, query2);
                ResultCallback resultCallback = (ResultCallback) this.third;
                resultCallback.getClass();
                resultCallback.sendResult(new ColorState(contacts));
                return;
            case 3:
                JavaScriptInterface javaScriptInterface = (JavaScriptInterface) this.owner;
                // A toast less than 10 ms after the previous one is dropped.
                if (System.currentTimeMillis() - javaScriptInterface.m_toasttime > 10) {
                    javaScriptInterface.m_toasttime = System.currentTimeMillis();
                    Toast toast = javaScriptInterface.m_toast;
                    if (toast != null) {
                        // The previous toast is cancelled so that the new one replaces it.
                        toast.cancel();
                    }
                    // The toast is short (0) when the options contain "short", otherwise long (1).
                    javaScriptInterface.m_toast = Toast.makeText(javaScriptInterface.m_ctx, (String) this.second, ((String) this.third).indexOf("short") > -1 ? 0 : 1);
                    // Unless the position string contains "bottom", the toast is placed at the top
                    // (gravity 48) a quarter of the screen height down. A screen 2000 px high
                    // gives an offset of 500.
                    if (javaScriptInterface.m_activity != null && ((String) this.third).indexOf("bottom") == -1) {
                        javaScriptInterface.m_toast.setGravity(48, 0, IOIOScript.m_screenHeight / 4);
                    }
                    javaScriptInterface.m_toast.show();
                    // Utils.DoEvents(0) is called only when the V8 flag is set.
                    if (ChromeClient.s_isV8) {
                        Utils.DoEvents(0);
                        return;
                    }
                    return;
                }
                return;
            default:
                PluginIF pluginIF = (PluginIF) this.owner;
                // The plugin's node flag is written to the shared static before the prompt runs.
                // The client's previous result is cleared so that no earlier value remains.
                PluginIF.s_srcIsNode = pluginIF.isNodePlugin;
                pluginIF.chromeClient.m_result = null;
                // Unlike kind 1, no web view is passed to the prompt here.
                pluginIF.chromeClient.onJsPrompt(null, "", (String) this.first, (String) this.second, null);
                ((CountDownLatch) this.third).countDown();
                return;
        }
    }
}
