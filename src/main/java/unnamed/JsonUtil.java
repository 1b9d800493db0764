package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSON helpers of the contacts store: which fields a search returns, and safe reads.
 */
public class JsonUtil
{
	static final String[] FIELDS = { "displayName", "name", "nickname", "phoneNumbers", "emails", "addresses",
		"ims", "organizations", "birthday", "note", "urls", "photos", "categories" };

	/** The plugin host (CordovaPluginManager). */
	public Object host;

	/** A string value, or null when the object or the key is missing. */
	public static String getJsonString( JSONObject obj, String key )
	{
		if( obj == null || !obj.has( key ) || obj.isNull( key ) ) return null;
		String s = obj.optString( key, null );
		return s == null || s.equals("null") ? null : s;
	}

	/** The fields a search fills in: the options' "desiredFields", or all of them. */
	public static HashMap<String,Boolean> fieldsToPopulate( JSONObject options )
	{
		HashMap<String,Boolean> map = new HashMap<String,Boolean>();
		JSONArray desired = options != null ? options.optJSONArray( "desiredFields" ) : null;
		boolean all = desired == null || desired.length() == 0;
		for( int i = 0; desired != null && i < desired.length(); i++ )
			if( "*".equals( desired.optString(i) ) ) all = true;
		for( String f : FIELDS ) map.put( f, all );
		for( int i = 0; !all && i < desired.length(); i++ ) {
			String f = desired.optString( i );
			map.put( f.contains(".") ? f.substring(0, f.indexOf('.')) : f, true );
		}
		return map;
	}

	public static boolean isRequired( String key, HashMap<String,Boolean> map )
	{
		Boolean b = map.get( key );
		return b != null && b;
	}
}
