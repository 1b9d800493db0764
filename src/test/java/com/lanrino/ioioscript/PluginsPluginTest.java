package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P1: a plugin a script creates (CreatePlugin), the Cordova-style contacts and SQLite plugins, and reflection (CreateObject, ExecMethod). */
@RunWith(RobolectricTestRunner.class)
public class PluginsPluginTest
{
	/** A plugin as a jar would hold it (a JVM class here: Robolectric defines no classes from dex). */
	public static class Greeter
	{
		PluginIF plg;
		String docId;

		public void Init( Context ctx, Object plg, String docId ) { this.plg = (PluginIF) plg; this.docId = docId; }

		public String CallPlugin( Bundle b )
		{
			Bundle ev = new Bundle();
			ev.putString( "cmd", b.getString( "p1" ) );
			ev.putString( "p1", "Hi " + b.getString( "p2" ) );
			plg.CallScript( ev );
			return b.getString( "cmd" ) + ":" + b.getFloat( "p3" );
		}
	}

	/** The device's contacts: a provider over one data table, as ContactsContract.Data shows it. */
	public static class Contacts extends ContentProvider
	{
		SQLiteDatabase db;

		@Override public boolean onCreate()
		{
			db = SQLiteDatabase.create( null );
			String cols = "";
			for( int i = 1; i <= 15; i++ ) cols += ", data" + i + " TEXT";
			db.execSQL( "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, raw_contact_id TEXT, display_name TEXT, mimetype TEXT" + cols + ")" );
			db.execSQL( "INSERT INTO data (contact_id, raw_contact_id, display_name, mimetype, data1, data2, data3) VALUES ('1','1','Ann Lee','vnd.android.cursor.item/name','Ann Lee','Ann','Lee'), ('2','2','Bob Day','vnd.android.cursor.item/name','Bob Day','Bob','Day')" );
			return true;
		}
		@Override public Cursor query( Uri u, String[] cols, String sel, String[] args, String order ) { return db.query( "data", cols, sel, args, null, null, order ); }
		@Override public String getType( Uri u ) { return null; }
		@Override public Uri insert( Uri u, ContentValues v ) { return null; }
		@Override public int delete( Uri u, String s, String[] a ) { return 0; }
		@Override public int update( Uri u, ContentValues v, String s, String[] a ) { return 0; }
	}


	@Test public void aScriptsPluginGetsACallAndAnswersWithAnEvent()
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreatePlugin", Greeter.class.getName(), "extend" );
		assertTrue( id, id.matches( "#\\d+" ) );
		Greeter g = (Greeter) ((PluginIF) host.obj( id )).m_plugin;
		assertEquals( "extend", g.docId );
		assertEquals( "Greet:2.0", host.call( id, "Plg.Send", "Greet", "string", "_cb0", "string", "Ann", "number", "2" ) );
		String b64 = Base64.encodeToString( "Hi Ann".getBytes(), Base64.NO_WRAP );
		assertEquals( "_Call('" + id + "',_cb0,[atob2('" + b64 + "')])", host.nextEvent() );
	}

	@Test public void contactsSearchReachesTheScript()
	{
		Robolectric.setupContentProvider( Contacts.class, ContactsContract.AUTHORITY );
		ScriptHost host = ScriptHost.started();
		host.app( "createPlugin", "Search" );
		host.app( "runAction", "_cb1", "Search", "search", "[[\"displayName\"],{\"filter\":\"Ann\",\"multiple\":true}]" );
		String js = host.nextEvent();
		assertNotNull( js );
		assertTrue( js, js.startsWith( "_cb1(JSON.parse(atob2(\"" ) && js.endsWith( "\")),false)" ) );
		String json = new String( Base64.decode( js.substring( 23, js.indexOf( '"', 23 ) ), Base64.DEFAULT ) );
		assertTrue( json, json.contains( "\"displayName\":\"Ann Lee\"" ) );
		assertFalse( json, json.contains( "Bob" ) );
	}

	@Test public void sqliteRunsAScriptsStatements() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		host.app( "createPlugin", "SQLitePlugin" );
		host.app( "runAction", "_cb2", "SQLitePlugin", "open", "[{\"name\":\"my.db\"}]" );
		assertEquals( "_cb2(null,false)", host.nextEvent() );
		host.app( "runAction", "_cb3", "SQLitePlugin", "executeSqlBatch", "[{\"dbargs\":{\"dbname\":\"my.db\"},\"executes\":["
			+ "{\"qid\":1,\"sql\":\"CREATE TABLE t (name TEXT, n INTEGER)\",\"params\":[]},"
			+ "{\"qid\":2,\"sql\":\"INSERT INTO t VALUES (?,?)\",\"params\":[\"Ann's\",7]},"
			+ "{\"qid\":3,\"sql\":\"INSERT INTO t VALUES (?,?)\",\"params\":[\"Bob\",8]},"
			+ "{\"qid\":4,\"sql\":\"SELECT * FROM t WHERE n > ? ORDER BY n\",\"params\":[6]},"
			+ "{\"qid\":5,\"sql\":\"SELEC * FROM t\",\"params\":[]}]}]" );
		String js = host.nextEvent();
		assertTrue( js, js.startsWith( "_cb3(JSON.parse(atob2(\"" ) && js.endsWith( "\")),false)" ) );
		JSONArray res = new JSONArray( new String( Base64.decode( js.substring( 23, js.indexOf( '"', 23 ) ), Base64.DEFAULT ) ) );
		assertEquals( 5, res.length() );
		assertEquals( "success", res.getJSONObject( 0 ).getString( "type" ) );
		JSONObject ins = res.getJSONObject( 2 );
		assertEquals( 3, ins.getInt( "qid" ) );
		assertEquals( 2, ins.getJSONObject( "result" ).getInt( "insertId" ) );
		assertEquals( 1, ins.getJSONObject( "result" ).getInt( "rowsAffected" ) );
		assertEquals( "[{\"name\":\"Ann's\",\"n\":7},{\"name\":\"Bob\",\"n\":8}]", res.getJSONObject( 3 ).getJSONObject( "result" ).getJSONArray( "rows" ).toString() );
		JSONObject bad = res.getJSONObject( 4 );
		assertEquals( "error", bad.getString( "type" ) );
		assertTrue( bad.toString(), bad.getJSONObject( "result" ).getString( "message" ).contains( "syntax error" ) );
	}

	@Test public void aSystemServiceGotByReflectionAnswersAMethodCall()
	{
		ScriptHost host = ScriptHost.started();
		((AudioManager) host.act.getSystemService( Context.AUDIO_SERVICE )).setStreamVolume( AudioManager.STREAM_MUSIC, 7, 0 );
		String id = host.app( "CreateObject", "SystemService", "audio" );
		assertTrue( host.obj( id ) instanceof AudioManager );
		assertEquals( "7", host.app( "ExecMethod", id, "getStreamVolume", "int", AudioManager.STREAM_MUSIC ) );
	}
}
