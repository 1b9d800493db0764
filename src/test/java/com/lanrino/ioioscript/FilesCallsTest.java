package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesCallsTest
{
	@Test public void scriptWritesListsReadsRenamesAndDeletesFiles()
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
}
