/*
 * Static helpers that unpack and pack zip archives, with every path first mapped against the
 * script base folder. The "spk" flag changes both directions: unpacking renames ".js.txt" entries
 * back to ".js", and packing renames ".js" files to ".js.txt" and keeps the source folder's own
 * name at the top of the archive. Unzip streams each entry straight to disk. Zip walks the source
 * tree recursively through addToZip, building entry paths as it descends.
 */
package com.lanrino.ioioscript;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;


public class Zip
{
	public static void Unzip(String zip, String target, String flags) throws IOException
	{
		// The flags are lowercased, so "SPK" works as well.
		flags = flags.toLowerCase(Locale.ROOT);
		String src = Utils.MapPaths(zip, IOIOScript.s_baseDir);
		String dst = Utils.MapPaths(target, IOIOScript.s_baseDir);

		File sourceFile = new File(src);
		File targetFile = new File(dst);

		ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
		try
		{
			// One 8 KB buffer is reused for every entry.
			byte[] buffer = new byte[8192];

			for (ZipEntry entry = zipInputStream.getNextEntry(); null != entry; entry = zipInputStream.getNextEntry())
			{
				String entryName = entry.getName();
				// The replace works anywhere in the name, e.g. "lib/app.js.txt" becomes
				// "lib/app.js".
				if (flags.contains("spk"))
					entryName = entryName.replace(".js.txt", ".js");

				File newFile = new File(targetFile, entryName);

				// Canonical paths resolve "..", so an entry such as "../x" falls outside. The
				// separator test stops a sibling like "/data/out2" from passing as a child of
				// "/data/out".
				String dirPath = targetFile.getCanonicalPath();
				String filePath = newFile.getCanonicalPath();

				// skip entries that would land outside the target folder
				if (filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator))
				{
					// Parent folders are created even when the archive has no directory entries
					// for them.
					File dirHandle = entry.isDirectory() ? newFile : newFile.getParentFile();

					if (!dirHandle.isDirectory() && !dirHandle.mkdirs())
						throw new FileNotFoundException("Failed to ensure directory: " + dirHandle.getAbsolutePath());

					if (entry.isDirectory())
						continue;

					// write the current file to disk
					FileOutputStream fos = new FileOutputStream(newFile);
					try
					{
						for (int r = zipInputStream.read(buffer); r != -1; r = zipInputStream.read(buffer))
							fos.write(buffer, 0, r);
					}
					finally
					{
						fos.close();
					}

					final long time = entry.getTime();
					// Entries with no stored time (-1) keep the write time as their modification
					// time.
					if (time > 0)
						newFile.setLastModified(time);
				}
			}
		}
		finally
		{
			zipInputStream.close();
		}
	}

	public static void Zip(String source, String result, String flags) throws IOException
	{
		flags = flags.toLowerCase(Locale.ROOT);
		String sourcePath = Utils.MapPaths(source, IOIOScript.s_baseDir);
		String resultPath = Utils.MapPaths(result, IOIOScript.s_baseDir);
		FileOutputStream dest = new FileOutputStream(resultPath);
		ZipOutputStream out = new ZipOutputStream(dest);
		// Without spk, the contents of the root folder sit at the top of the archive.
		File root = new File(sourcePath);
		// For source /a holding x and sub/z, the entries are "x" and "sub/z" without spk, and
		// "a/x" and "a/sub/z" with it.
		if (root.isDirectory() && !flags.contains("spk"))
			for (String child : root.list()) addToZip("", sourcePath + "/" + child, out, flags);
		else addToZip("", sourcePath, out, flags);

		out.flush();
		out.close();
	}

	/**
	 * Adds a file, or a folder's contents recursively, to the zip stream.
	 */
	public static void addToZip(String dir, String entryToZip, ZipOutputStream zip, String flags) throws IOException
	{
		File f = new File(entryToZip);
		if (f.isDirectory() == false)
		{
			// A 1 KB buffer; the copy stops when read returns 0 or -1.
			byte[] buffer = new byte[1024];
			FileInputStream in = new FileInputStream(entryToZip);
			String path = f.getName();
			// With spk, e.g. "main.js" is stored as "main.js.txt".
			if (flags.contains("spk") && path.toLowerCase().endsWith(".js"))
			{
				path = path.replace(".js", ".js.txt");
			}
			// Entry paths are relative with no leading slash: the folder prefix, then a slash only
			// if a prefix exists.
			zip.putNextEntry(new ZipEntry(dir + (dir.length() > 0 ? "/" : "") + path));

			int len;
			while ((len = in.read(buffer)) > 0)
				zip.write(buffer, 0, len);
			in.close();
			return;
		}
		File entry = new File(entryToZip);
		String[] list = entry.list();
		// An empty folder adds no entry to the archive.
		for (String entryChild : list)
		{
			// Every level adds its folder name.
			addToZip(dir + (dir.length() > 0 ? "/" : "") + entry.getName(), entryToZip + "/" + entryChild, zip, flags);
		}
	}

}
