/*
 * Script-facing wrapper over a zip I/O and signing library. Open loads an archive into zipInput
 * for List and Extract. Create starts a new archive in zipOutput for AddFile and AddText, and
 * Close closes whichever of the two was opened. Sign writes a signed copy of an archive. It uses
 * either a built-in key or a key store made by CreateKey or CreateDebugKey, picking the alias that
 * each of those uses. Every path is mapped against the script base folder first.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kellinwood.security.zipsigner.ZipSigner;
import kellinwood.security.zipsigner.optional.CertCreator;
import kellinwood.security.zipsigner.optional.CustomKeySigner;
import kellinwood.security.zipsigner.optional.DistinguishedNameValues;
import kellinwood.zipio.ZioEntry;
import kellinwood.zipio.ZipInput;
import kellinwood.zipio.ZipOutput;


public class ZipIF implements IBase
{
	public final IEvent event;

	public ZipInput zipInput;
	public ZipOutput zipOutput;
	public String m_sOnError;

	public ZipIF(Context context, IEvent iEvent, String name)
	{
		event = iEvent;
	}

	public void AddFile(String filename, String path) throws IOException
	{
		path = Utils.MapPaths(path, IOIOScript.s_baseDir);
		String lc=filename.toLowerCase();
		// A substring test: names containing these extensions are built from the file path by the
		// library; every other file is read into memory and written through the entry's stream.
		if (lc.indexOf(".png")>-1 || lc.indexOf(".jpg")>-1 || lc.indexOf(".arsc")>-1 || lc.indexOf(".mp3")>-1 || lc.indexOf(".ogg")>-1)
		{
			ZioEntry entry = new ZioEntry(filename, path);
			zipOutput.write(entry);
		}
		else
		{
			// The whole file is read into memory before being written to the entry.
			byte file[] = Utils.ReadToBuffer(path);
			ZioEntry entry = new ZioEntry(filename);
			OutputStream os = entry.getOutputStream();
			os.write(file);
			zipOutput.write(entry);
		}
	}

	public void AddText(String filename, String text) throws IOException
	{
		ZioEntry entry = new ZioEntry(filename);
		OutputStream os = entry.getOutputStream();
		// Encoded with the platform default charset, which is UTF-8 on Android.
		os.write(text.getBytes());
		zipOutput.write(entry);
	}

	public void Close() throws IOException
	{
		// Each stream is closed only if it was opened, so Close is valid after Create alone, Open
		// alone or both.
		if (zipOutput != null)
			zipOutput.close();
		if (zipInput != null)
			zipInput.close();
	}

	public void Create(String zipName) throws FileNotFoundException
	{
		zipName = Utils.MapPaths(zipName, IOIOScript.s_baseDir);
		if (App.log)
			Log.d("Nxt", "Creating zip file " + zipName);
		File file = new File(zipName);
		// Must run before AddFile or AddText, which write to zipOutput.
		zipOutput = new ZipOutput(file);
	}

	public void CreateDebugKey(String zipName)
	{
		zipName = Utils.MapPaths(zipName, IOIOScript.s_baseDir);
		// Fixed passwords and the alias "androiddebugkey"; Sign picks that alias when the key file
		// name contains "debug.keystore".
		char[] storepass = "android".toCharArray();
		char[] keypass = "android".toCharArray();
		DistinguishedNameValues dname = new DistinguishedNameValues();
		dname.setCommonName("Android Debug");
		dname.setOrganization("Android");
		dname.setCountry("US");
		if (App.log)
			Log.d("Nxt", "Creating debug key store: " + zipName);
		CertCreator.createKeystoreAndKey(zipName, storepass, "RSA", 2048, "androiddebugkey", keypass, "MD5withRSA", 30, dname);
	}

	public void CreateKey(String zipName, String password, String keyName, String orgName)
	{
		zipName = Utils.MapPaths(zipName, IOIOScript.s_baseDir);
		// Store and key share one password, which is why Sign passes the same password for both.
		char[] storepass = password.toCharArray();
		char[] keypass = password.toCharArray();
		DistinguishedNameValues dname = new DistinguishedNameValues();
		dname.setCommonName(keyName);
		dname.setOrganizationalUnit(orgName);
		dname.setOrganization(orgName);
		dname.setCountry("US");
		if (App.log)
			Log.d("Nxt", "Creating key store: " + zipName);
		// Sign uses the alias "alias_name" for any key file not named like the debug store.
		CertCreator.createKeystoreAndKey(zipName, storepass, "RSA", 2048, "alias_name", keypass, "MD5withRSA", 30, dname);
	}

	public void Extract(String filename, String path) throws IOException
	{
		String sourcePath;
		sourcePath = Utils.MapPaths(path, IOIOScript.s_baseDir);
		if (App.log)
			Log.d("Nxt", "Fetching zip entry" + filename);

		// Needs Open first; path is the destination file, overwritten if it exists.
		InputStream input = zipInput.getEntry(filename).getInputStream();

		if (App.log)
			Log.d("Nxt", "Creating new file" + sourcePath);
		OutputStream output = new FileOutputStream(sourcePath);
		if (App.log)
			Log.d("Nxt", "Writing file...");

		int read = 0;

		byte[] bytes = new byte[1024];

		while ((read = input.read(bytes)) != -1)
		{
			output.write(bytes, 0, read);
		}

		output.flush();
		output.close();
		input.close();

	}

	/**
	 * Returns the entry names separated by commas; an empty or null folder (or none given:
	 * "undefined") lists every entry.
	 */
	public String List(String folder)
	{
		String sReturn = "";
		if (folder == null || folder.equals("") || folder.equals("undefined"))
		{
			for (ZioEntry entry : zipInput.getEntries().values())
			{
				if (sReturn.length() > 0)
					sReturn += ",";
				sReturn = sReturn + entry.getName();
			}
		}
		else
		{
			// Names are joined with commas and no spaces, e.g. "a.txt,res/b.png".
			for (String sFile : zipInput.list(folder))
			{
				if (sReturn.length() > 0)
					sReturn += ",";

				sReturn = sReturn + sFile;
			}
		}
		return sReturn;
	}

	public void Open(String path) throws IOException
	{
		path = Utils.MapPaths(path, IOIOScript.s_baseDir);
		if (App.log)
			Log.d("Nxt", "Opening zip file " + path);
		// Open the resulting zip file for input.
		zipInput = ZipInput.read(path);
		// The entry count is only used for logging.
		int entries = zipInput.getEntries().size();
		if (App.log)
			Log.d("Nxt", "zip entry count = " + entries);
	}

	@Override
	public void SetId(String id)
	{
		// nothing

	}

	public void SetOnReceive(String onReceive)
	{
		// nothing

	}

	public void SetOnError(String onError)
	{
		m_sOnError=onError;
	}

	public boolean Sign(String zippedfile, String signedfile, String keyfile, String password) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		zippedfile = Utils.MapPaths(zippedfile, IOIOScript.s_baseDir);
		signedfile = Utils.MapPaths(signedfile, IOIOScript.s_baseDir);
		keyfile = Utils.MapPaths(keyfile == null ? null : ChromeClient.nullIfUndefinedOrNull(keyfile), IOIOScript.s_baseDir);
		// With no key file (a script that names none passes "undefined"), the built-in "media" key mode is used to sign.
		if (keyfile == null)
		{
			// The built-in key path lets signing exceptions propagate to the caller.
			ZipSigner signer = new ZipSigner();
			signer.setKeymode("media");
			signer.signZip(zippedfile, signedfile);
		}
		else
		{
			ZipSigner signer = new ZipSigner();
			char[] pass = password.toCharArray();
			String keyname = "";
			// The alias follows the key file name, matching what CreateDebugKey or CreateKey
			// stored.
			if (keyfile.indexOf("debug.keystore") > -1)
				keyname = "androiddebugkey";
			else
				keyname = "alias_name";
			if (App.log)
				Log.d("Nxt", "Signing APK: " + keyfile);
			char[] epwd = password.toCharArray();
			try
			{
				CustomKeySigner.signZip(signer, keyfile, pass, keyname, epwd, "MD5withRSA", zippedfile, signedfile);
			}
			catch (Exception e)
			{
				// Any signing failure with a key file is logged and reported as false rather than
				// thrown.
				Log.e("Nxt", "Failed to sign APK", e);
				return false;
			}
		}
		if (App.log)
			Log.d("Nxt", "Signed OK");
		return true;
	}

	public void UpdateManifest(String zipfile, String path, String appName, String version_num, String version_id, String language) throws IOException
	{
		zipfile = Utils.MapPaths(zipfile, IOIOScript.s_baseDir);
		path = Utils.MapPaths(path, IOIOScript.s_baseDir);

		// Patches nothing yet: the zip is only read, and path is left as an empty file.
		language.toLowerCase();
		Utils.ReadToBuffer(zipfile);
		Utils.WriteBuffer(path, null);
	}
}
