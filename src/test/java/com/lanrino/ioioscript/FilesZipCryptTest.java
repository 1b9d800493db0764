package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesZipCryptTest
{
	static File sd( String name ) { return new File( Environment.getExternalStorageDirectory(), name ); }

	@Test public void scriptZipsAndUnzipsAFolder() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "WriteFile", "/sdcard/Src/a.txt", "A" );
		host.app( "WriteFile", "/sdcard/Src/sub/b.txt", "B" );
		host.app( "ZipFolder", "/sdcard/Src", "/sdcard/src.zip" );
		host.app( "UnzipFile", "/sdcard/src.zip", "/sdcard/Out" );
		assertEquals( "A", host.app( "ReadFile", "/sdcard/Out/a.txt" ) );
		assertEquals( "B", host.app( "ReadFile", "/sdcard/Out/sub/b.txt" ) );
	}

	@Test public void zipUtilWritesListsAndExtractsEntries() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "WriteFile", "/sdcard/Z/data.txt", "file data" );
		String zip = host.app( "CreateZipUtil", "" );
		host.call( zip, "Zip.Create", "/sdcard/z.zip" );
		host.call( zip, "Zip.AddFile", "docs/data.txt", "/sdcard/Z/data.txt" );
		host.call( zip, "Zip.AddText", "docs/note.txt", "some text" );
		host.call( zip, "Zip.Close" );
		String zip2 = host.app( "CreateZipUtil", "" );
		host.call( zip2, "Zip.Open", "/sdcard/z.zip" );
		assertEquals( "docs/data.txt,docs/note.txt", host.call( zip2, "Zip.List" ) );
		assertEquals( "data.txt,note.txt", host.call( zip2, "Zip.List", "docs" ) );
		host.call( zip2, "Zip.Extract", "docs/note.txt", "/sdcard/Z/note.txt" );
		assertEquals( "some text", host.app( "ReadFile", "/sdcard/Z/note.txt" ) );
	}

	@Test public void zipUtilSignsWithAKeyItMade() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		String zip = host.app( "CreateZipUtil", "" );
		host.call( zip, "Zip.Create", "/sdcard/app.zip" );
		host.call( zip, "Zip.AddText", "assets/a.txt", "text" );
		host.call( zip, "Zip.Close" );
		host.call( zip, "Zip.CreateKey", "/sdcard/my.keystore", "secret", "Me", "Org" );
		assertEquals( "false", host.call( zip, "Zip.Sign", "/sdcard/app.zip", "/sdcard/bad.zip", "/sdcard/my.keystore", "wrong" ) );
		assertEquals( "true", host.call( zip, "Zip.Sign", "/sdcard/app.zip", "/sdcard/signed.zip", "/sdcard/my.keystore", "secret" ) );
		java.util.zip.ZipFile signed = new java.util.zip.ZipFile( sd( "signed.zip" ) );
		assertNotNull( signed.getEntry( "META-INF/CERT.SF" ) );
		assertNotNull( signed.getEntry( "META-INF/CERT.RSA" ) );
		assertNotNull( signed.getEntry( "assets/a.txt" ) );
		String mf = new String( signed.getInputStream( signed.getEntry( "META-INF/MANIFEST.MF" ) ).readAllBytes(), "UTF-8" );
		assertTrue( mf, mf.contains( "Name: assets/a.txt\r\nSHA1-Digest: " ) );
		signed.close();
		//With no key the zip is signed with the built-in media key.
		assertEquals( "true", host.call( zip, "Zip.Sign", "/sdcard/app.zip", "/sdcard/media.zip" ) );
		assertNotNull( new java.util.zip.ZipFile( sd( "media.zip" ) ).getEntry( "META-INF/CERT.RSA" ) );
	}

	@Test public void scriptEncryptsAndDecryptsText() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		String crypt = host.app( "CreateCrypt" );
		String enc = host.call( crypt, "Crp.Encrypt", "Secret text", "key1" );
		assertNotNull( enc );
		assertFalse( enc.contains( "Secret" ) );
		assertEquals( "Secret text", host.call( crypt, "Crp.Decrypt", enc, "key1" ) );
		//A wrong key fails the GCM check: no text comes back.
		assertNull( host.call( crypt, "Crp.Decrypt", enc, "key2" ) );
	}

	@Test public void givenTransformationRoundTrips() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		String crypt = host.app( "CreateCrypt", "AES/ECB/PKCS5Padding" );
		String enc = host.call( crypt, "Crp.Encrypt", "Secret text", "key1" );
		assertEquals( "Secret text", host.call( crypt, "Crp.Decrypt", enc, "key1" ) );
		assertEquals( "XUFAKrxLKna5cZ2REBfFkg==", host.call( crypt, "Crp.Hash", "hello", "MD5", "" ) );
	}

	@Test public void transformationWithAnIvRoundTrips() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		for( String t : new String[] { "AES/CBC/PKCS5Padding", "AES/GCM/NoPadding" } ) {
			String crypt = host.app( "CreateCrypt", t );
			String enc = host.call( crypt, "Crp.Encrypt", "Secret text", "key1" );
			assertEquals( t, "Secret text", host.call( crypt, "Crp.Decrypt", enc, "key1" ) );
		}
	}

	@Test public void encryptedFileOptionFailsWithoutTheNativeKey() throws Exception
	{
		//GetFP's key comes from the native GetClock, which the native stand-in does not define.
		ScriptHost host = ScriptHost.start().loaded();
		host.app( "SetOnError", "_cb0" );
		host.app( "WriteFile", "/sdcard/enc.txt", "Secret", "encrypt" );
		assertFalse( sd( "enc.txt" ).exists() );
		String js = host.nextEvent( "_cb0(" );
		assertTrue( js, js.contains( "_cb0(" ) && js.contains( "GetClock" ) );
	}

	@Test public void fileObjectReadsAndWritesNumbersAndText() throws Exception
	{
		ScriptHost host = ScriptHost.start().loaded();
		String f = host.app( "CreateFile", "/sdcard/raw.bin", "rw" );
		host.call( f, "Fil.WriteNumber", 258, "ShortLE" );
		host.call( f, "Fil.WriteNumber", -1, "Int" );
		host.call( f, "Fil.WriteText", "Hi", "UTF" );
		assertEquals( "10", host.call( f, "Fil.GetLength" ) );
		host.call( f, "Fil.Seek", 0 );
		assertEquals( "[0x2,0x1]", host.call( f, "Fil.ReadData", 2 , "" ) );
		assertEquals( "4.294967295E9", host.call( f, "Fil.ReadNumber", "UInt" ) );
		assertEquals( "Hi", host.call( f, "Fil.ReadText", "UTF" ) );
		host.call( f, "Fil.Seek", 6 );
		host.call( f, "Fil.ReadTextAsync", "UTF", "_cb7" );
		assertNotNull( host.nextEvent( "_cb7(atob2(\"SGk=\"))" ) );
		host.call( f, "Fil.Close" );
	}
}
