package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesCallsTest
{
	@Test public void scriptWritesListsReadsRenamesAndDeletesFiles() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "MakeFolder", "/sdcard/Docs" );
		host.app( "WriteFile", "/sdcard/Docs/a.txt", "Hello" );
		host.app( "WriteFile", "/sdcard/Docs/a.txt", " World", "Append" );
		assertTrue( new File( Environment.getExternalStorageDirectory(), "Docs/a.txt" ).exists() );
		assertEquals( "true", host.app( "FileExists", "/sdcard/Docs/a.txt" ) );
		assertEquals( "true", host.app( "FolderExists", "/sdcard/Docs" ) );
		assertEquals( "Hello World", host.app( "ReadFile", "/sdcard/Docs/a.txt" ) );
		assertEquals( "[\"a.txt\"]", host.app( "ListFolder", "/sdcard/Docs" ) );
		host.app( "RenameFile", "/sdcard/Docs/a.txt", "b.txt" );
		assertEquals( "false", host.app( "FileExists", "/sdcard/Docs/a.txt" ) );
		assertEquals( "Hello World", host.app( "ReadFile", "/sdcard/Docs/b.txt" ) );
		host.app( "DeleteFile", "/sdcard/Docs/b.txt" );
		assertEquals( "[]", host.app( "ListFolder", "/sdcard/Docs" ) );
	}

	@Test public void listFolderFiltersSortsAndDescends() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "WriteFile", "/sdcard/L/b.TXT", "" );
		host.app( "WriteFile", "/sdcard/L/A.txt", "" );
		host.app( "WriteFile", "/sdcard/L/c.js", "" );
		host.app( "WriteFile", "/sdcard/L/sub/d.txt", "" );
		assertEquals( "[\"A.txt\",\"b.TXT\"]", host.app( "ListFolder", "/sdcard/L", ".txt", 1, "alphasort" ) );
		assertEquals( "[\"A.txt\",\"b.TXT\",\"sub/d.txt\"]", host.app( "ListFolder", "/sdcard/L", ".txt", 2, "AlphaSort,files" ) );
		assertEquals( "[\"sub\"]", host.app( "ListFolder", "/sdcard/L", "", 1, "folders" ) );
		assertEquals( "[\"c.js\"]", host.app( "ListFolder", "/sdcard/L", "^c\\.", 1, "regex" ) );
	}

	@Test public void relativePathsSitInTheAppsFolder() throws Exception
	{
		//The built app's folder is its assets folder.
		ScriptHost host = ScriptHost.start().loaded();
		assertTrue( host.app( "ReadFile", "_main_.js" ).contains( "function OnStart()" ) );
		assertEquals( "true", host.app( "FileExists", "/assets/user/build.json" ) );
		assertEquals( "false", host.app( "FileExists", "/assets/user" ) );
		assertEquals( "true", host.app( "FolderExists", "/assets/user" ) );
		//An app the built app starts on a file (UserActivity) has that file's folder.
		host = ScriptHost.start( UserActivity.class, "/sdcard/MyApp/MyApp.js", "" );
		host.app( "WriteFile", "data.txt", "rel" );
		assertEquals( "rel", host.app( "ReadFile", "/sdcard/MyApp/data.txt" ) );
	}

	@Test public void replaceInFileExtractAssetsAndPrivateFolder() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "WriteFile", "/sdcard/r.txt", "one two one" );
		host.app( "ReplaceInFile", "/sdcard/r.txt", "one", "1" );
		assertEquals( "1 two 1", host.app( "ReadFile", "/sdcard/r.txt" ) );
		//A built app extracts from its own assets folder (assets/user).
		host.app( "ExtractAssets", "", "/sdcard/Ext" );
		assertTrue( host.app( "ReadFile", "/sdcard/Ext/_main_.js" ).contains( "function OnStart()" ) );
		assertEquals( RuntimeEnvironment.getApplication().getDir( "Data", 0 ).getPath(), host.app( "GetPrivateFolder", "Data" ) );
	}
}
