/*
 * Lists a directory tree as JSON text whose keys are absolute folder paths and whose values are
 * arrays of entry objects with name, isFile, modified, length and hidden. walk reads the option
 * words, resets the shared static counters, creates the root array and starts listFiles2.
 * listFiles2 fills the caller's array and recurses into subfolders while depth remains. With
 * noempty set, it drops folders whose arrays stay empty.
 */
package com.lanrino.ioioscript;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileSortComparator;

public class DirectoryHelper
{
	/**
	 * Shared by every level of one walk and reset by walk. remainingDepth counts the levels still
	 * allowed, and remainingEntries counts the entries still allowed across the whole tree.
	 */
	public static int remainingDepth;
	public static int remainingEntries;
	public static final String TAG = "Nxt";

	/**
	 * Adds the entries of dir that pass the filters to result under dir's key. It recurses into
	 * each subdirectory, whether or not that subdirectory passed the filters itself.
	 */
	public static void listFiles2 (String dir, String file, boolean files, boolean folders, boolean sort, boolean regex, boolean noempty, JSONObject result)
	{	
		// The post-decrement checks the depth before using it up; the remainingDepth++ below gives it back once this
		// level has been listed.
		if (remainingDepth-- > 0)
		{
			File filesTo = new File (dir);
			
			File[] filesTemp = filesTo.listFiles ();
	
			if (filesTemp != null)
			{			
				if (sort)
					Arrays.sort (filesTemp, new FileSortComparator (2));
			
				for (File f : filesTemp)
				{
					String path = f.getAbsolutePath ();
					String type = f.getParent ();
					
					try
					{
						String fileTemp = f.getName ();
						// The plain filter is a substring test on the lower-cased name, so "txt"
						// matches "Notes.TXT". The regex filter must match the whole original
						// name, so "t.*" matches "test" but not "atest".
						String lowerFile = fileTemp.toLowerCase (Locale.ROOT);
					
						// Name filter, then empty folder filter, then file/folder type filter
						if (((file == null || file.length () == 0) || (!regex && lowerFile.contains (file)) || (regex && fileTemp.matches (file))) && 
								(f.isFile () || !noempty || (f.listFiles () != null && f.listFiles ().length > 0)) && 
								((folders && f.isDirectory ()) || (files && f.isFile ()) || (!folders && !files)))
						{
							long lastModified = f.lastModified ();
							long fileLength = f.length ();
							boolean hidden = f.isHidden ();
							
							JSONObject fileObj = new JSONObject ().put ("name", f.getName ()).put ("isFile", f.isFile ()).put ("modified", lastModified).put ("length", fileLength).put ("hidden", hidden);
							
							// The parent's array is created by the caller (the recursion below or walk)
							// before this call, so the lookup assumes it exists.
							result.getJSONArray (type).put (fileObj);
							
							// Reaching the entry limit stops listing at this level at once.
							if (--remainingEntries <= 0)
								return;
						}
					
						// remainingDepth was already decremented for this level, so it is 0 at the
						// deepest allowed level and no further recursion happens.
						if (remainingDepth > 0 && f.isDirectory ())
						{
							result.put (path, new JSONArray ());
								
							listFiles2 (f.getAbsolutePath (), file, files, folders, sort, regex, noempty, result);
							
							if (noempty && result.getJSONArray (path).length () == 0)
							{
								result.remove (path);
							}
						}
					}
					catch (JSONException e)
					{
						Log.e (TAG, "Failed list files", e);
					}
				}
	
			}

			remainingDepth++;
		}
	}
	
	static public String walk (String dir, String file, int depth, int limit, String options) throws JSONException
	{
		String lc = options.toLowerCase (Locale.ROOT);
		boolean sort = lc.indexOf ("alphasort") > -1;
		boolean files = lc.indexOf ("files") > -1;
		boolean folders = lc.indexOf ("folders") > -1;
		boolean regex = lc.indexOf ("regex") > -1;
		// A files-only listing or a name filter forces noempty, so folders holding no match are
		// dropped.
		boolean noempty = lc.indexOf ("noempty") > -1 || files || (file != null && file.length () > 0);
		
		// Depth 1 lists only dir itself, because remainingDepth drops to 0 before any subfolder is
		// checked. Depth 2 adds one level of subfolders.
		remainingDepth = depth <= 0 ? 100 : depth;
		remainingEntries = limit > 0 ? limit : 1000000;

		String dirTemp = Utils.MapPaths (dir, IOIOScript.s_baseDir);
		JSONObject result = new JSONObject ();
		result.put (dirTemp, new JSONArray ());
		
		listFiles2 (dirTemp, file, files, folders, sort, regex, noempty, result);
		
		if (noempty && result.getJSONArray (dirTemp).length () == 0)
		{
			result.remove (dirTemp);
		}
		
		return result.toString ();					
	}
}
