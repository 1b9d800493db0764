package unnamed;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contact store behind ContactsPlugin: turns contact rows into Cordova-style contact JSON and
 * contact JSON into insert/update operations. host is the plugin host (CordovaPluginManager).
 */
public class ContactStore extends JsonUtil
{
	//Touched before the first store is made, so the column map below is built.
	public static final Object SHARED = new Object();

	//Contact JSON field -> data column searched for it.
	public static final HashMap columnMap = new HashMap();
	static {
		columnMap.put("id", "contact_id");
		columnMap.put("displayName", "display_name");
		columnMap.put("name", "data1");
		columnMap.put("name.formatted", "data1");
		columnMap.put("name.familyName", "data3");
		columnMap.put("name.givenName", "data2");
		columnMap.put("name.middleName", "data5");
		columnMap.put("name.honorificPrefix", "data4");
		columnMap.put("name.honorificSuffix", "data6");
		columnMap.put("nickname", "data1");
		columnMap.put("phoneNumbers", "data1");
		columnMap.put("phoneNumbers.value", "data1");
		columnMap.put("emails", "data1");
		columnMap.put("emails.value", "data1");
		columnMap.put("addresses", "data1");
		columnMap.put("addresses.formatted", "data1");
		columnMap.put("addresses.streetAddress", "data4");
		columnMap.put("addresses.locality", "data7");
		columnMap.put("addresses.region", "data8");
		columnMap.put("addresses.postalCode", "data9");
		columnMap.put("addresses.country", "data10");
		columnMap.put("ims", "data1");
		columnMap.put("ims.value", "data1");
		columnMap.put("organizations", "data1");
		columnMap.put("organizations.name", "data1");
		columnMap.put("organizations.department", "data5");
		columnMap.put("organizations.title", "data4");
		columnMap.put("note", "data1");
		columnMap.put("urls", "data1");
		columnMap.put("urls.value", "data1");
		columnMap.put("birthday", "data1");
	}

	static final String NAME = "vnd.android.cursor.item/name", PHONE = "vnd.android.cursor.item/phone_v2",
		EMAIL = "vnd.android.cursor.item/email_v2", ADDRESS = "vnd.android.cursor.item/postal-address_v2",
		ORG = "vnd.android.cursor.item/organization", IM = "vnd.android.cursor.item/im",
		NOTE = "vnd.android.cursor.item/note", NICK = "vnd.android.cursor.item/nickname",
		URL = "vnd.android.cursor.item/website", EVENT = "vnd.android.cursor.item/contact_event",
		PHOTO = "vnd.android.cursor.item/photo";

	/**
	 * Builds up to limit contacts from rows sorted by contact_id, filling only the fields in populate.
	 */
	public static JSONArray toJsonArray(int limit, HashMap populate, Cursor c)
	{
		JSONArray contacts = new JSONArray();
		JSONObject contact = null;
		String lastId = "";
		try {
			while (c.moveToNext()) {
				String id = col(c, "contact_id");
				if (!id.equals(lastId)) {
					if (contact != null) {
						contacts.put(contact);
						if (contacts.length() >= limit) { contact = null; break; }
					}
					contact = new JSONObject().put("id", id).put("rawId", col(c, "raw_contact_id"));
					lastId = id;
				}
				addRow(contact, c, populate);
			}
			if (contact != null) contacts.put(contact);
		}
		catch (JSONException e) {
			Log.e("ContactsAccessor", e.getMessage(), e);
		}
		c.close();
		return contacts;
	}

	//Adds one data row to its contact, by the row's mimetype.
	static void addRow(JSONObject contact, Cursor c, HashMap populate) throws JSONException
	{
		String mime = col(c, "mimetype");
		if (NAME.equals(mime)) {
			if (isRequired("displayName", populate)) contact.put("displayName", col(c, "data1"));
			if (isRequired("name", populate)) contact.put("name", new JSONObject().put("formatted", col(c, "data1"))
				.put("familyName", col(c, "data3")).put("givenName", col(c, "data2")).put("middleName", col(c, "data5"))
				.put("honorificPrefix", col(c, "data4")).put("honorificSuffix", col(c, "data6")));
		}
		else if (PHONE.equals(mime) && isRequired("phoneNumbers", populate)) append(contact, "phoneNumbers", field(c));
		else if (EMAIL.equals(mime) && isRequired("emails", populate)) append(contact, "emails", field(c));
		else if (IM.equals(mime) && isRequired("ims", populate)) append(contact, "ims", field(c));
		else if (URL.equals(mime) && isRequired("urls", populate)) append(contact, "urls", field(c));
		else if (ADDRESS.equals(mime) && isRequired("addresses", populate))
			append(contact, "addresses", new JSONObject().put("id", col(c, "_id")).put("type", type(c))
				.put("formatted", col(c, "data1")).put("streetAddress", col(c, "data4")).put("locality", col(c, "data7"))
				.put("region", col(c, "data8")).put("postalCode", col(c, "data9")).put("country", col(c, "data10")));
		else if (ORG.equals(mime) && isRequired("organizations", populate))
			append(contact, "organizations", new JSONObject().put("id", col(c, "_id")).put("type", type(c))
				.put("name", col(c, "data1")).put("department", col(c, "data5")).put("title", col(c, "data4")));
		else if (NOTE.equals(mime) && isRequired("note", populate)) contact.put("note", col(c, "data1"));
		else if (NICK.equals(mime) && isRequired("nickname", populate)) contact.put("nickname", col(c, "data1"));
		else if (EVENT.equals(mime) && isRequired("birthday", populate) && "3".equals(col(c, "data2")))
			contact.put("birthday", col(c, "data1"));
		else if (PHOTO.equals(mime) && isRequired("photos", populate)) {
			Uri person = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.getString("id"));
			append(contact, "photos", new JSONObject().put("id", col(c, "_id")).put("type", "url")
				.put("value", Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString()));
		}
	}

	static JSONObject field(Cursor c) throws JSONException
	{
		return new JSONObject().put("id", col(c, "_id")).put("value", col(c, "data1")).put("type", type(c)).put("pref", false);
	}

	//Types are stored as custom (0) with the script's type name as label (data3).
	static String type(Cursor c)
	{
		String t = col(c, "data2");
		return "0".equals(t) ? col(c, "data3") : t;
	}

	static String col(Cursor c, String name)
	{
		int i = c.getColumnIndex(name);
		return i < 0 ? null : c.getString(i);
	}

	static void append(JSONObject contact, String key, JSONObject item) throws JSONException
	{
		JSONArray arr = contact.optJSONArray(key);
		if (arr == null) contact.put(key, arr = new JSONArray());
		arr.put(item);
	}

	//A data row of the raw contact inserted at index 0 of ops, or of rawId when given.
	static ContentProviderOperation.Builder row(String mime, String rawId)
	{
		ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
		b = rawId == null ? b.withValueBackReference("raw_contact_id", 0) : b.withValue("raw_contact_id", rawId);
		return b.withValue("mimetype", mime);
	}

	static void insertTyped(ArrayList<ContentProviderOperation> ops, JSONObject obj, String mime, String rawId)
	{
		ops.add(row(mime, rawId).withValue("data1", getJsonString(obj, "value"))
			.withValue("data2", 0).withValue("data3", getJsonString(obj, "type")).build());
	}

	public static void insertPhone(ArrayList<ContentProviderOperation> ops, JSONObject obj) { insertTyped(ops, obj, PHONE, null); }
	public static void insertEmail(ArrayList<ContentProviderOperation> ops, JSONObject obj) { insertTyped(ops, obj, EMAIL, null); }
	public static void insertIm(ArrayList<ContentProviderOperation> ops, JSONObject obj) { insertTyped(ops, obj, IM, null); }
	public static void insertWebsite(ArrayList<ContentProviderOperation> ops, JSONObject obj) { insertTyped(ops, obj, URL, null); }
	public static void insertAddress(ArrayList<ContentProviderOperation> ops, JSONObject obj) { insertAddress(ops, obj, null); }
	public static void insertOrganization(ArrayList<ContentProviderOperation> ops, JSONObject obj) { insertOrganization(ops, obj, null); }

	static void insertAddress(ArrayList<ContentProviderOperation> ops, JSONObject obj, String rawId)
	{
		ops.add(row(ADDRESS, rawId).withValue("data2", 0).withValue("data3", getJsonString(obj, "type"))
			.withValue("data1", getJsonString(obj, "formatted")).withValue("data4", getJsonString(obj, "streetAddress"))
			.withValue("data7", getJsonString(obj, "locality")).withValue("data8", getJsonString(obj, "region"))
			.withValue("data9", getJsonString(obj, "postalCode")).withValue("data10", getJsonString(obj, "country")).build());
	}

	static void insertOrganization(ArrayList<ContentProviderOperation> ops, JSONObject obj, String rawId)
	{
		ops.add(row(ORG, rawId).withValue("data2", 0).withValue("data3", getJsonString(obj, "type"))
			.withValue("data1", getJsonString(obj, "name")).withValue("data5", getJsonString(obj, "department"))
			.withValue("data4", getJsonString(obj, "title")).build());
	}

	Context context()
	{
		return ((CordovaPluginManager) host).context;
	}

	//The photo's value is a file path or a content/http URI; its bytes are stored in the row.
	public void insertPhoto(ArrayList<ContentProviderOperation> ops, JSONObject obj)
	{
		insertPhoto(ops, obj, null);
	}

	void insertPhoto(ArrayList<ContentProviderOperation> ops, JSONObject obj, String rawId)
	{
		String path = getJsonString(obj, "value");
		if (path == null) return;
		try {
			InputStream in = path.startsWith("http") ? new java.net.URL(path).openStream()
				: context().getContentResolver().openInputStream(path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
			ops.add(row(PHOTO, rawId).withValue("is_super_primary", 1).withValue("data15", out.toByteArray()).build());
		}
		catch (Exception e) {
			Log.e("ContactsAccessor", "Could not read photo " + path, e);
		}
	}

	/**
	 * Replaces the fields the JSON holds on the contact's first raw contact. Returns the contact id,
	 * or null when the contact is not found or the batch fails.
	 */
	public String updateContact(String id, JSONObject contact, String accountType, String accountName)
	{
		Cursor c = context().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
			new String[] {"_id"}, "contact_id = ?", new String[] {id}, null);
		String rawId = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		if (rawId == null) return null;

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		try {
			if (contact.has("displayName") || contact.has("name")) {
				JSONObject name = contact.has("name") ? contact.getJSONObject("name") : new JSONObject();
				clear(ops, rawId, NAME);
				ops.add(row(NAME, rawId).withValue("data1", getJsonString(contact, "displayName"))
					.withValue("data3", getJsonString(name, "familyName")).withValue("data5", getJsonString(name, "middleName"))
					.withValue("data2", getJsonString(name, "givenName")).withValue("data4", getJsonString(name, "honorificPrefix"))
					.withValue("data6", getJsonString(name, "honorificSuffix")).build());
			}
			String[] keys = {"phoneNumbers", "emails", "ims", "urls", "addresses", "organizations", "photos"};
			String[] mimes = {PHONE, EMAIL, IM, URL, ADDRESS, ORG, PHOTO};
			for (int k = 0; k < keys.length; k++) {
				JSONArray arr = contact.optJSONArray(keys[k]);
				if (arr == null) continue;
				clear(ops, rawId, mimes[k]);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					if (k < 4) insertTyped(ops, o, mimes[k], rawId);
					else if (k == 4) insertAddress(ops, o, rawId);
					else if (k == 5) insertOrganization(ops, o, rawId);
					else insertPhoto(ops, o, rawId);
				}
			}
			String[] single = {"note", "nickname", "birthday"};
			String[] singleMimes = {NOTE, NICK, EVENT};
			for (int k = 0; k < single.length; k++) {
				String v = getJsonString(contact, single[k]);
				if (v == null) continue;
				clear(ops, rawId, singleMimes[k]);
				ContentProviderOperation.Builder b = row(singleMimes[k], rawId).withValue("data1", v);
				if (k == 2) b.withValue("data2", 3);
				ops.add(b.build());
			}
			context().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return id;
		}
		catch (Exception e) {
			Log.e("ContactsAccessor", e.getMessage(), e);
			return null;
		}
	}

	static void clear(ArrayList<ContentProviderOperation> ops, String rawId, String mime)
	{
		ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
			.withSelection("raw_contact_id = ? AND mimetype = ?", new String[] {rawId, mime}).build());
	}

	//All fields of one contact, or null when no contact has that id.
	public JSONObject getContactById(String id) throws JSONException
	{
		Cursor c = context().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
			"contact_id = ?", new String[] {id}, "contact_id ASC");
		HashMap all = new HashMap();
		for (String f : new String[] {"displayName", "name", "nickname", "phoneNumbers", "emails", "addresses", "ims",
			"organizations", "note", "urls", "birthday", "photos"}) all.put(f, Boolean.TRUE);
		JSONArray found = toJsonArray(1, all, c);
		return found.length() == 1 ? found.getJSONObject(0) : null;
	}
}
