package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lanrino.ioioscript.App;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Cordova SQLite plugin, which is built on Cordova's own plugin classes and can't
 * be had: it does the plugin's public actions (open, close, delete, executeSqlBatch) on
 * android.database.sqlite; any other action is unknown, as in PluginBase.
 */
public final class SqlitePlugin extends PluginBase
{
	private static final String TAG = "Nxt";

	//Open databases by name.
	public final HashMap<String, SQLiteDatabase> m_dbs = new HashMap<>();

	@Override
	public boolean execute(String action, JSONArray args, ResultCallback callbackContext) throws JSONException
	{
		if(App.log) Log.d(TAG, "SQLitePlugin: " + action);
		Context ctx = cordova.context;
		//Runs on the bridge's thread, so a script's actions keep their order (open before its batches).
		if(action.equals("open"))
		{
			String name = args.getJSONObject(0).getString("name");
			if(!m_dbs.containsKey(name)) m_dbs.put(name, ctx.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
			callbackContext.sendSuccess();
		}
		else if(action.equals("close") || action.equals("delete"))
		{
			String name = args.getJSONObject(0).getString("path");
			SQLiteDatabase db = m_dbs.remove(name);
			if(db != null) db.close();
			//No text goes with an error status (ColorState holds text for OK results only): the status tells it.
			if(action.equals("delete") && !ctx.deleteDatabase(name)) callbackContext.sendPluginResult(new ColorState(10, 0));
			else callbackContext.sendSuccess();
		}
		else if(action.equals("executeSqlBatch"))
		{
			JSONObject batch = args.getJSONObject(0);
			SQLiteDatabase db = m_dbs.get(batch.getJSONObject("dbargs").getString("dbname"));
			JSONArray executes = batch.getJSONArray("executes");
			JSONArray answers = new JSONArray();
			for(int i = 0; i < executes.length(); i++)
			{
				JSONObject ex = executes.getJSONObject(i);
				JSONObject answer = new JSONObject().put("qid", ex.opt("qid"));
				try { answer.put("result", executeSql(db, ex.getString("sql"), ex.optJSONArray("params"))).put("type", "success"); }
				//Bad SQL, a broken constraint or a parameter the SQL has no place for: that statement's error.
				catch(SQLiteException | IllegalArgumentException e) { answer.put("type", "error").put("result", new JSONObject().put("message", e.getMessage())); }
				answers.put(answer);
			}
			callbackContext.sendPluginResult(new ColorState(answers));
		}
		else return false;
		return true;
	}

	//One statement, its values bound as parameters: {rows, rowsAffected[, insertId]}.
	JSONObject executeSql(SQLiteDatabase db, String sql, JSONArray params) throws JSONException
	{
		if(db == null) throw new SQLiteException("database not open");
		JSONObject result = new JSONObject();
		JSONArray rows = new JSONArray();
		int type = DatabaseUtils.getSqlStatementType(sql);
		String verb = sql.trim().toUpperCase(Locale.ROOT);
		boolean insert = !verb.startsWith("UPDATE") && !verb.startsWith("DELETE");   //INSERT or REPLACE
		if(type == DatabaseUtils.STATEMENT_UPDATE)
		{
			try(SQLiteStatement st = db.compileStatement(sql))
			{
				bind(st, params);
				if(insert)
				{
					long id = st.executeInsert();
					if(id != -1) result.put("insertId", id);
					result.put("rowsAffected", id != -1 ? 1 : 0);
				}
				else result.put("rowsAffected", st.executeUpdateDelete());
			}
		}
		else
		{
			try(Cursor c = db.rawQueryWithFactory((d, driver, table, query) -> { bind(query, params); return new SQLiteCursor(driver, table, query); }, sql, null, null))
			{
				while(c.moveToNext())
				{
					JSONObject row = new JSONObject();
					for(int j = 0; j < c.getColumnCount(); j++)
					{
						int t = c.getType(j);
						row.put(c.getColumnName(j), t == Cursor.FIELD_TYPE_NULL ? JSONObject.NULL : t == Cursor.FIELD_TYPE_INTEGER ? c.getLong(j) : t == Cursor.FIELD_TYPE_FLOAT ? c.getDouble(j) : c.getString(j));
					}
					rows.put(row);
				}
			}
			result.put("rowsAffected", 0);
		}
		return result.put("rows", rows);
	}

	//JSON numbers bind as numbers, null as NULL, the rest as text.
	static void bind(SQLiteProgram p, JSONArray params)
	{
		for(int i = 0; params != null && i < params.length(); i++)
		{
			Object v = params.opt(i);
			if(v == null || v == JSONObject.NULL) p.bindNull(i + 1);
			else if(v instanceof Integer || v instanceof Long) p.bindLong(i + 1, ((Number) v).longValue());
			else if(v instanceof Number) p.bindDouble(i + 1, ((Number) v).doubleValue());
			else p.bindString(i + 1, v.toString());
		}
	}
}
