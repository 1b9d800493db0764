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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P1: a plugin a script creates (CreatePlugin), the Cordova-style contacts plugin, and reflection (CreateObject, ExecMethod). */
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

	@Test public void aSystemServiceGotByReflectionAnswersAMethodCall()
	{
		ScriptHost host = ScriptHost.started();
		((AudioManager) host.act.getSystemService( Context.AUDIO_SERVICE )).setStreamVolume( AudioManager.STREAM_MUSIC, 7, 0 );
		String id = host.app( "CreateObject", "SystemService", "audio" );
		assertTrue( host.obj( id ) instanceof AudioManager );
		assertEquals( "7", host.app( "ExecMethod", id, "getStreamVolume", "int", AudioManager.STREAM_MUSIC ) );
	}
}
