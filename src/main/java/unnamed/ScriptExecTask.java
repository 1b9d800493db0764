/*
 * Runs one of ten background or UI jobs picked by kind, using three untyped slots whose meaning
 * depends on that kind. Contact jobs build or delete rows through the contacts content provider
 * and report through a ResultCallback. Other kinds read a file or receive a file and report back
 * to script callbacks, evaluate JavaScript in a web view, run a callable and post its result to a
 * Handler, dump a Selector's keys under a latch, inject a scroll event into a view, or start a
 * view animation. Every slot must hold the type its job casts it to, or run() throws
 * ClassCastException.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.FileIF;
import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.WebViewIF;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScriptExecTask implements Runnable {
	// Selects which task run() performs.
	public final int kind;
	/**
	 * Each private job casts these slots to its own types; a kind paired with slots of other types
	 * fails inside run().
	 */
	public Object first;
	public Object second;
	public Object third;
	/**
	 * Kind 5 selects runCallable, but all slots stay null here, so first, second and third must be
	 * set before run().
	 */
	public ScriptExecTask() {kind = 5;}
	/**
	 * Arguments are taken in the order third, first, second, not in field order.
	 */
	public ScriptExecTask(Object third, Object first, Object second, int kind) {
		this.kind = kind;
		this.first = first;this.second = second;this.third = third;
	}
	/**
	 * Kind 9 is not listed in run()'s switch and reaches the default branch, startAnimation.
	 */
	public ScriptExecTask(View first, ViewListener listener, ViewAnimationTask second, ValueAnimator third) {
		kind = 9;
		this.first = first;this.second = second;this.third = third;
	}
	/**
	 * Kind 7 selects sendScrollEvent with the pointer arrays and the target view.
	 */
	public ScriptExecTask(MotionEvent.PointerProperties[] first, MotionEvent.PointerCoords[] second, View third) {
		kind = 7;
		this.first = first;this.second = second;this.third = third;
	}

	@Override
	public final void run() {
		// Any kind outside 0 to 8 runs startAnimation.
		switch (kind) {
			case 0:	saveContact();break;
			case 1:	removeContact();break;
			case 2:	readTextAsync();break;
			case 3:	evaluateScript();break;
			case 4:	downloadFile();break;
			case 5: runCallable();break;
			case 6: dumpSelectorKeys();break;
			case 7: sendScrollEvent();break;
			case 8: evaluateWithLatch();break;
			default: startAnimation();break;
			}
	}
	/**
	 * Saves the contact JSON in first: with no "id" it inserts a new raw contact, otherwise it
	 * updates that contact, then reads the stored contact back and sends it to the callback in
	 * second.
	 */
	private void saveContact() {
		ResultCallback callbackContext = (ResultCallback) second;
		ContactsPlugin contactsAccessor = (ContactsPlugin) third;
		String id;
		JSONArray phones;
		JSONArray emails;
		JSONArray addresses;
		JSONArray organizations;
		JSONArray ims;
		JSONArray websites;
		JSONObject contact = (JSONObject) first;
		String accountType;String accountName;
		Activity application = (Activity) ((CordovaPluginManager) contactsAccessor.store.host).context;
		AccountManager mgr = AccountManager.get(application);
		Account[] accts = mgr.getAccounts();
		String accName = null;
		String accType = null;
		// One account is used as it is; with several, the first whose name matches the email-like
		// pattern is chosen, preferring types containing "eas", then "com.google", then any type.
		// With no accounts or no match, name and type stay null.
		if(accts.length == 1) {
		    accName = accts[0].name;
		    accType = accts[0].type;
		}
		else if(accts.length > 1) {
		    for (Account acc : accts) {
		        if(acc.type.contains("eas") && acc.name.matches(".+@.+\\.+.+")){
		            accName = acc.name;
		            accType = acc.type;
		            break;
		        }
		    }
		    if (accName == null){
		        for (Account acc : accts) {
		            if(acc.type.contains("com.google") && acc.name.matches(".+@.+\\.+.+")){
		                accName = acc.name;
		                accType = acc.type;
		                break;
		            }
		        }
		    }
		    if (accName == null){
		        for (Account acc : accts) {
		            if(acc.name.matches(".+@.+\\.+.+")){
		                accName = acc.name;
		                accType = acc.type;
		                break;
		            }
		        }
		    }
		}
		accountType = accType;
		accountName = accName;
		id = JsonUtil.getJsonString(contact, "id");
		String raw_contact_id = null;
		// The new contact is one batch: operation 0 inserts the raw contact, and every data row
		// refers to its id through withValueBackReference(..., 0), so that insert must stay first
		// in ops.
		if (id == null) {
		    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		    ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
		            .withValue(RawContacts.ACCOUNT_TYPE, accountType)
		            .withValue(RawContacts.ACCOUNT_NAME, accountName)
		            .build());
		    JSONObject obj = null;
		    // Each field group has its own try, so a missing or malformed group is only logged and
		    // the other groups are still added.
		    try {
		        obj = contact.optJSONObject("name");
		        String displayName = contact.has("displayName") ? contact.getString("displayName") : null;
		        // A name row is added when either displayName or the name object is present.
		        if (displayName != null || obj != null) {
		            ops.add(ContentProviderOperation.newInsert(
		                    android.provider.ContactsContract.Data.CONTENT_URI)
		                    .withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
		                    .withValue(android.provider.ContactsContract.Data.MIMETYPE,
		                            StructuredName.CONTENT_ITEM_TYPE)
		                    .withValue(StructuredName.DISPLAY_NAME, displayName)
		                    .withValue(StructuredName.FAMILY_NAME,
		                            JsonUtil.getJsonString(obj, "familyName"))
		                    .withValue(StructuredName.MIDDLE_NAME,
		                            JsonUtil.getJsonString(obj, "middleName"))
		                    .withValue(StructuredName.GIVEN_NAME,
		                            JsonUtil.getJsonString(obj, "givenName"))
		                    .withValue(StructuredName.PREFIX,
		                            JsonUtil.getJsonString(obj, "honorificPrefix"))
		                    .withValue(StructuredName.SUFFIX,
		                            JsonUtil.getJsonString(obj, "honorificSuffix"))
		                    .build());
		        }
		    } catch (JSONException e) {
		        Log.d("ContactsAccessor", "Could not get name object");
		    }
		    
		    try {
		        // getJSONArray throws JSONException when the key is absent, so a contact without
		        // phone numbers just logs and skips this group.
		        phones = contact.getJSONArray("phoneNumbers");
		        if (phones != null) {
		            for (int i = 0; i < phones.length(); i++) {
		                ContactStore.insertPhone(
		                        ops,
		                        (JSONObject) phones.get(i));
		            }
		        }
		    } catch (JSONException e1) {
		        Log.d("ContactsAccessor", "Could not get phone numbers");
		    }
		    
		    try {
		        emails = contact.getJSONArray("emails");
		        if (emails != null) {
		            for (int i = 0; i < emails.length(); i++) {
		                ContactStore.insertEmail(
		                        ops, (JSONObject) emails.get(i));
		            }
		        }
		    } catch (JSONException e1) {
		        Log.d("ContactsAccessor", "Could not get emails");
		    }
		
		    try {
		        addresses = contact.getJSONArray("addresses");
		        if (addresses != null) {
		            for (int i = 0; i < addresses.length(); i++) {
		                ContactStore.insertAddress(ops,
		                        (JSONObject) addresses.get(i));
		            }
		        }
		    } catch (JSONException e) {
		        Log.d("ContactsAccessor", "Could not get addresses");
		    }
		
		    try {
		        organizations = contact.getJSONArray("organizations");
		        if (organizations != null) {
		            for (int i = 0; i < organizations.length(); i++) {
		                ContactStore.insertOrganization(ops,
		                        (JSONObject) organizations.get(i));
		            }
		        }
		    } catch (JSONException e1) {
		        Log.d("ContactsAccessor", "Could not get organizations");
		    }
		    
		    try {
		        ims = contact.getJSONArray("ims");
		        if (ims != null) {
		            for (int i = 0; i < ims.length(); i++) {
		                ContactStore.insertIm(ops,
		                        (JSONObject) ims.get(i));
		            }
		        }
		    } catch (JSONException e1) {
		        Log.d("ContactsAccessor", "Could not get emails");
		    }
		    
		    String note = JsonUtil.getJsonString(contact, "note");
		    if (note != null) {
		        ops.add(ContentProviderOperation
		                .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		                .withValueBackReference(Note.RAW_CONTACT_ID, 0)
		                .withValue(android.provider.ContactsContract.Data.MIMETYPE,
		                        Note.CONTENT_ITEM_TYPE)
		                .withValue(Note.NOTE, note).build());
		    }
		
		    String nickname = JsonUtil.getJsonString(contact, "nickname");
		    if (nickname != null) {
		        ops.add(ContentProviderOperation
		                .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		                .withValueBackReference(Nickname.RAW_CONTACT_ID, 0)
		                .withValue(android.provider.ContactsContract.Data.MIMETYPE,
		                        Nickname.CONTENT_ITEM_TYPE)
		                .withValue(Nickname.NAME, nickname).build());
		    }
		
		    try {
		        websites = contact.getJSONArray("urls");
		        if (websites != null) {
		            for (int i = 0; i < websites.length(); i++) {
		            	ContactStore.insertWebsite(ops,
		                        (JSONObject) websites.get(i));
		            }
		        }
		    } catch (JSONException e1) {
		        Log.d("ContactsAccessor", "Could not get websites");
		    }
		    
		    String birthday = JsonUtil.getJsonString(contact, "birthday");
		    if (birthday != null) {
		        ops.add(ContentProviderOperation
		                .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
		                .withValueBackReference(Event.RAW_CONTACT_ID, 0)
		                .withValue(android.provider.ContactsContract.Data.MIMETYPE,
		                        Event.CONTENT_ITEM_TYPE)
		                .withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
		                .withValue(Event.START_DATE, birthday).build());
		    }
		    
		    try {
		        JSONArray photos = contact.getJSONArray("photos");
		        if (photos != null) {
		            for (int i = 0; i < photos.length(); i++) {
		                ContactStore cs = contactsAccessor.store;
		                cs.insertPhoto(ops, (JSONObject) photos.get(i));
		            }
		        }
		    } catch (JSONException e) {
		        Log.d("ContactsAccessor", "Could not get photos");
		    }
		    
		    try {
		        // Result 0 corresponds to the raw contact insert, and the last segment of its URI
		        // is the new raw contact id.
		        ContentProviderResult[] cpresult = ((Activity) ((CordovaPluginManager) contactsAccessor.store.host).context).getContentResolver().applyBatch(
		                ContactsContract.AUTHORITY, ops);
		        if (cpresult.length >= 0) {
		            raw_contact_id = cpresult[0].uri.getLastPathSegment();
		        }
		    } catch (RemoteException e) {
		        Log.e("ContactsAccessor", e.getMessage(), e);
		    } catch (OperationApplicationException e) {
		        Log.e("ContactsAccessor", e.getMessage(), e);
		    }
		} else {
		    // For an existing id the store performs the update and returns the raw contact id used
		    // for the read-back.
		    raw_contact_id = contactsAccessor.store.updateContact(id, contact, accountType, accountName);
		}
		JSONObject rawContact = null;
		// The contact is reread so the callback gets what was stored; a null id or a failed read
		// sends a ColorState built from 10 and 0 instead.
		if (raw_contact_id != null) {
		    try {
		        rawContact = contactsAccessor.store.getContactById(raw_contact_id);
		    } catch (JSONException e) {
		    	Log.e("Nxt", "JSON fail.", e);
		    }
		}
		if (rawContact != null) {
		    callbackContext.sendResult(new ColorState(rawContact));
		} else {
		    callbackContext.sendResult(new ColorState(10, 0));
		}
	}
	/**
	 * Deletes the contact whose _ID is the string in first; only an exact single match is deleted,
	 * through its lookup-key URI, and success is reported only when at least one row was removed.
	 */
	private void removeContact()
	{
		ResultCallback callbackContext = (ResultCallback) second;
		ContactsPlugin contactsAccessor = (ContactsPlugin) third;
		String id = (String)first;
		ContactStore store = contactsAccessor.store;
		ContentResolver cr = ((Activity) ((CordovaPluginManager) store.host).context).getContentResolver();
		Cursor people = cr.query(Contacts.CONTENT_URI, null, Contacts._ID
		        + " = ?", new String[] {id}, null);
		int result = 0;
		if (people.getCount() == 1) {
		    people.moveToFirst();
		    String lookupKey = people.getString(people
		            .getColumnIndex(Contacts.LOOKUP_KEY));
		    Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI,
		            lookupKey);
		    result = ((Activity) ((CordovaPluginManager) store.host).context).getContentResolver().delete(contactUri, null, null);
		} else {
		    Log.d("ContactsAccessor", "Could not find contact with ID");
		}
		if (result > 0) {
		    callbackContext.sendSuccess();
		} else {
		    callbackContext.sendResult(new ColorState(10, 0));
		}
		
	}
	/**
	 * Reads the file named by first; with a callback id, the text is Base64-encoded without line
	 * breaks and wrapped as callbackId(atob2(\"...\")), so quotes or newlines in the text stay
	 * inside the script string. Without an id the text is read and dropped, and errors are only
	 * logged.
	 */
	private void readTextAsync() {
		String callbackId = (String) second;
		FileIF file = (FileIF) third;
		try {
			String t = file.ReadText((String)first);
			if (callbackId != null) {
				String encoded = Base64.encodeToString(t.getBytes(), Base64.NO_WRAP);
				file.m_event.OnEvent(callbackId + "(atob2(\\\"" + encoded + "\\\"))");
			}
		}
		catch (Exception e) {
			Log.e("Nxt", "ReadTextAsync failed:", e);
		}
	}
	/**
	 * Receives the file named in second over the connection in first; success calls the callback
	 * in third with the byte count and a plus sign, for example 512 gives cb(512+). On failure the
	 * callback name gets "-1" appended when status is 1, otherwise "0".
	 */
	private void downloadFile() {
		NxtConnection nxt = (NxtConnection) third;
		try {
			final int i = ((NxtConnection)first).receiveFile((String)second, null);
			if (i == 0) {
				if (App.log) Log.d("Nxt", "Zero bytes read");
			}
			if (nxt.callback != null)
				nxt.event.OnEvent(nxt.callback + "(" + i + "+)");
		}
		catch (Exception e) {
			Log.e("Nxt", "File download failed: ", e);
			if (nxt.callback != null) {
				String suffix;
				if (nxt.status == 1)
					suffix = "-1";
				else
					suffix = "0";
				nxt.event.OnEvent(nxt.callback + suffix);
			}
		}				
	}
	/**
	 * Builds a one-pointer ACTION_SCROLL event from a pointer source and hands it straight to the
	 * view's onGenericMotionEvent; the arrays must hold at least one entry, and any exception is
	 * discarded.
	 */
	private void sendScrollEvent() {
		try {
		    MotionEvent event =
		        MotionEvent.obtain(SystemClock.uptimeMillis(),
		                           SystemClock.uptimeMillis(),
		                           MotionEvent.ACTION_SCROLL, 1,
		                           (MotionEvent.PointerProperties[])first, (MotionEvent.PointerCoords[])second, 0,
		                           0, 1, 1, 0, 0,
		                           InputDevice.SOURCE_CLASS_POINTER, 0);
			((View)third).onGenericMotionEvent(event);
		}
		catch (Exception e) {
		}
	}
	/**
	 * Evaluates the script in first, passing the latch in second to the result callback.
	 */
	private void evaluateWithLatch() {
		((WebViewIF)third).evaluateJavascript((String)first, new JsResultCallback(1, this, (CountDownLatch)second));
	}
	/**
	 * Evaluates the concatenation of first and second in the activity's web view without asking
	 * for the result.
	 */
	private void evaluateScript() {
		((JavaScriptInterface)third).m_activity.mWebView.evaluateJavascript(((String)first) + ((String)second), null);
	}
	/**
	 * The result is null when call() throws. An EventRunnable (kind 17) carrying second and the
	 * result is posted to the handler either way.
	 */
	private void runCallable() {
		// The result stays null if call() throws; the EventRunnable of kind 17 is posted either
		// way, carrying second and the result.
		Object result = null;
		try {
			result = ((FontProviderCallable)first).call();
		}
		catch (Exception e) {}
		((Handler)third).post(new EventRunnable(17, (FutureResult)second, result, false));
	}
	/**
	 * Appends to the list in first one header line with the selector and its key count, then one
	 * line per key; an invalid key shows "-" because its ops cannot be read once cancelled.
	 */
	@SuppressWarnings("unchecked")
	private void dumpSelectorKeys() {
		SelectorHolder selectorInfo = (SelectorHolder) third;
		List<String> buf = (ArrayList<String>)first;
		Selector selector = selectorInfo.selector;
		buf.add(selector + " keys=" + selector.keys().size());
        for (SelectionKey key : selector.keys()) {
            if (key.isValid()) {
                buf.add(key.attachment() + " " + key.interestOps() + " " + key.readyOps());
            } else {
                buf.add(key.attachment() + " - - ");
            }
        }
        ((CountDownLatch)second).countDown();
	}
	private void startAnimation() {
		// The view is prepared with the task before the animator in third is started.
		ViewUtil.setupAnimation((View)first, (ViewAnimationTask)second);
		((ValueAnimator)third).start();
	}
}
