package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesDataPickerTest
{
	@Test public void scriptReadsStoredDataAndTheClipboardBack() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "SetData", "user", "Ann" );
		assertEquals( "Ann", host.app( "GetData", "user" ) );
		host.app( "SetClipboardText", "copied" );
		assertEquals( "copied", host.app( "GetClipboardText" ) );
	}

	@Test public void deleteDatabaseRemovesTheDatabaseAndItsJournal() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		File db = RuntimeEnvironment.getApplication().getDatabasePath( "app.db" );
		db.getParentFile().mkdirs();
		SQLiteDatabase.openOrCreateDatabase( db, null ).close();
		new FileOutputStream( db.getPath() + "-journal" ).close();
		assertEquals( db.getParent(), host.app( "GetDatabaseFolder" ) );
		host.app( "DeleteDatabase", "app.db" );
		assertFalse( db.exists() );
		assertFalse( new File( db.getPath() + "-journal" ).exists() );
	}

	@Test public void scriptGetsTheChosenFileInItsCallback() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "ChooseFile", "Pick one", "text/plain", "_cb1" );
		Intent started = shadowOf( (Activity) host.act ).getNextStartedActivity();
		assertEquals( Intent.ACTION_CHOOSER, started.getAction() );
		Intent pick = started.getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( Intent.ACTION_GET_CONTENT, pick.getAction() );
		assertEquals( "text/plain", pick.getType() );
		File file = new File( Environment.getExternalStorageDirectory(), "notes.txt" );
		shadowOf( (Activity) host.act ).receiveResult( started, Activity.RESULT_OK, new Intent().setData( Uri.fromFile( file ) ) );
		String js = host.nextEvent( "_cb1" );
		assertTrue( js, js.contains( "_cb1(\"file://" + file.getPath() + "\")" ) );
	}

	//A cloud document provider: one document, "report.txt" (its content is registered with the resolver).
	public static class Cloud extends ContentProvider
	{
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query( Uri u, String[] p, String s, String[] a, String o )
		{
			MatrixCursor c = new MatrixCursor( new String[]{ "_display_name", "_size" } );
			c.addRow( new Object[]{ "report.txt", 6 } );
			return c;
		}
		@Override public String getType( Uri u ) { return "text/plain"; }
		@Override public Uri insert( Uri u, ContentValues v ) { return null; }
		@Override public int delete( Uri u, String s, String[] a ) { return 0; }
		@Override public int update( Uri u, ContentValues v, String s, String[] a ) { return 0; }
	}

	@Test public void aCloudDocumentIsCopiedAndItsPathReported() throws Exception
	{
		Robolectric.setupContentProvider( Cloud.class, "com.google.android.apps.docs.storage" );
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "ChooseFile", "Pick one", "", "_cb2" );
		Intent started = shadowOf( (Activity) host.act ).getNextStartedActivity();
		Uri doc = Uri.parse( "content://com.google.android.apps.docs.storage/document/42" );
		shadowOf( host.act.getContentResolver() ).registerInputStream( doc, new ByteArrayInputStream( "report".getBytes() ) );
		shadowOf( (Activity) host.act ).receiveResult( started, Activity.RESULT_OK, new Intent().setData( doc ) );
		String js = host.nextEvent( "_cb2" );
		String path = js.substring( js.indexOf( "_cb2(\"" ) + 6, js.lastIndexOf( "\")" ) );
		assertTrue( path, path.endsWith( "/report.txt" ) );
		assertEquals( "report", Utils.ReadFile( path, "" ) );
	}

	//The contacts provider: the chosen phone entry.
	public static class Contacts extends Cloud
	{
		@Override public Cursor query( Uri u, String[] p, String s, String[] a, String o )
		{
			MatrixCursor c = new MatrixCursor( p );
			c.addRow( new Object[]{ "555 123", "Ann" } );
			return c;
		}
	}

	@Test public void chosenAccountAndContactReachTheirCallbacks() throws Exception
	{
		Robolectric.setupContentProvider( Contacts.class, "com.android.contacts" );
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "ChooseAccount", "_cb3" );
		Intent started = shadowOf( (Activity) host.act ).getNextStartedActivity();
		shadowOf( (Activity) host.act ).receiveResult( started, Activity.RESULT_OK, new Intent().putExtra( "authAccount", "ann@example.com" ) );
		assertNotNull( host.nextEvent( "_cb3(\"ann@example.com\")" ) );
		host.app( "ChooseContact", "Phone", "_cb4" );
		started = shadowOf( (Activity) host.act ).getNextStartedActivity();
		assertEquals( "vnd.android.cursor.dir/phone_v2", started.getType() );
		Uri entry = Uri.parse( "content://com.android.contacts/data/5" );
		shadowOf( (Activity) host.act ).receiveResult( started, Activity.RESULT_OK, new Intent().setData( entry ) );
		assertNotNull( host.nextEvent( "_cb4(\"Ann\",\"555 123\")" ) );
	}
}
