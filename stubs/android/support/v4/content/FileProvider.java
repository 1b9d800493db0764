// Stand-in for the support library's FileProvider: shares local files as content://<authority>/root/<path> URIs.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider
{
	public static Uri getUriForFile(Context context, String authority, File file) {
		String path;
		try { path = file.getCanonicalPath(); }
		catch(IOException e) { throw new IllegalArgumentException("Failed to resolve canonical path for " + file); }
		return new Uri.Builder().scheme("content").authority(authority).encodedPath("/root" + Uri.encode(path, "/")).build();
	}

	private static File fileFor(Uri uri) {
		String path = uri.getPath();
		if(path == null || !path.startsWith("/root/")) throw new IllegalArgumentException("Unknown URI " + uri);
		return new File(path.substring(5));
	}

	@Override
	public boolean onCreate() { return true; }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = fileFor(uri);
		if(projection == null) projection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
		MatrixCursor cursor = new MatrixCursor(projection, 1);
		Object[] row = new Object[projection.length];
		for(int i = 0; i < projection.length; i++) {
			if(OpenableColumns.DISPLAY_NAME.equals(projection[i])) row[i] = file.getName();
			else if(OpenableColumns.SIZE.equals(projection[i])) row[i] = file.length();
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String name = fileFor(uri).getName();
		int dot = name.lastIndexOf('.');
		String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return mime != null ? mime : "application/octet-stream";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("No external inserts"); }

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { throw new UnsupportedOperationException("No external updates"); }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return fileFor(uri).delete() ? 1 : 0; }
}
