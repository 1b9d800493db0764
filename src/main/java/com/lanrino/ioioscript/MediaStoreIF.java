/*
 * Reads audio metadata and album art from the Android media store and hands them back as text or
 * bitmaps. Each of the three Query…Sync methods picks the internal or external volume from a
 * string, runs a ContentResolver query, walks the cursor and joins one object literal per row into
 * a bracketed list, giving "[]" when nothing comes back. The matching Query methods pass the same
 * arguments to MediaQueryRunnable on a new thread and return at once. GetArtwork opens an art
 * stream and decodes it straight into an ImageViewIF.
 */
package com.lanrino.ioioscript;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import unnamed.MediaQueryRunnable;

public class MediaStoreIF implements IBase
{
	public final IEvent eventListener;
	public final Context context;
	public String m_id;
	public String onMediaResult;
	public String onArtistsResult;
	public String onAlbumsResult;
	/**
	 * Resolver taken once in the constructor and shared by all three query methods; GetArtwork
	 * asks the context for its own instead.
	 */
	public final ContentResolver contentResolver;

	/**
	 * Shows album art in iv, looked up by albumId when it is 0 or more and by trackId otherwise,
	 * and returns false at once when both ids are negative. type picks the volume the same way as
	 * the query methods, so it must not be null. Returns true only after a descriptor opened and
	 * iv is non-null; with a null iv the art is still decoded but the result is false.
	 * openFileDescriptor throws FileNotFoundException when the provider has no art for the id, and
	 * that reaches the caller.
	 */
	public boolean GetArtwork(ImageViewIF iv, int trackId, int albumId, String type) throws FileNotFoundException
	{
		if (albumId < 0 && trackId < 0)
			return false;

		Bitmap artworkBitmap = null;
		String storageType;
		Context context = this.context;

		// Any type containing "extern" in any case, such as "External", selects the external
		// volume; every other value, "" included, falls back to internal.
		if (type.toLowerCase().indexOf("extern") > -1)
			storageType = "external";
		else
			storageType = "internal";


		//Read artwork by album id when one is given, otherwise by track id.
		if (albumId < 0)
		{
			Uri uriAlbumArt = Uri.parse("content://media/" + storageType + "/audio/media/" + trackId + "/albumart");
			ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uriAlbumArt, "r");
			if (pfd != null)
			{
				FileDescriptor fd = pfd.getFileDescriptor();
				artworkBitmap = BitmapFactory.decodeFileDescriptor(fd);
				// The descriptor is closed once decoding is done and before the bitmap is handed
				// on; a close failure is ignored because the bitmap is already in memory.
				try { pfd.close(); } catch (IOException e) { }
				if (iv != null)
				{
					iv.SetImageBitmap(artworkBitmap);
					return true;
				}
			}
		}
		else
		{
			Uri sArtworkUri = Uri.parse("content://media/" + storageType + "/audio/albumart");
			Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
			ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd != null)
			{
				FileDescriptor fd = pfd.getFileDescriptor();
				artworkBitmap = BitmapFactory.decodeFileDescriptor(fd);
				try { pfd.close(); } catch (IOException e) { }
				if (iv != null)
				{
					iv.SetImageBitmap(artworkBitmap);
					return true;
				}
			}

		}

		return false;
	}


	/**
	 * Keeps the context and listener and takes the content resolver once, so context must be
	 * non-null.
	 */
	public MediaStoreIF(Context context, IEvent eventListener)
	{
		new Random();
		if (App.log) Log.d("Nxt", "Creating MediaStore object");
		this.context = context;
		this.eventListener = eventListener;
		contentResolver = context.getContentResolver();
	}

	/**
	 * Returns immediately; each call starts a fresh thread running MediaQueryRunnable with
	 * selector 0, where the artist and album variants pass 1 and 2.
	 */
	public void QueryMedia( String queryType, final String cols, final String volume)
	{
		new Thread(new MediaQueryRunnable(this, queryType, cols, volume, 0)).start();
	}

	/**
	 * Lists audio tracks as a bracketed text list of object literals. queryType goes to the query
	 * as the SQL selection and cols as the sort order, with a null projection so every column
	 * comes back. A null cursor and an empty result both give "[]"; otherwise the cursor is closed
	 * before returning.
	 */
	public String QueryMediaSync( String queryType, String cols, String volume)
	{
		//"content://media/internal/audio/media"
		//"content://media/external/audio/media"

		Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		if (volume.toLowerCase().indexOf("extern") > -1)
			uri =  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		if( App.log ) Log.i("Nxt", "Querying media...");

		if( App.log ) Log.i("Nxt", "URI: " + uri.toString() );

		Cursor cur = contentResolver.query(uri, null, queryType, null, cols);

		if( App.log ) Log.i("Nxt", "Query finished. " + (cur == null ? "Returned NULL." : "Returned a cursor.") );

		if( cur == null )
		{
			if( App.log ) Log.d("Nxt", "Failed to retrieve music: cursor is null :-(");
			return "[]";
		}

		// moveToFirst both detects an empty result and places the cursor on the first row, which
		// the do-while below relies on since it reads before advancing.
		if( !cur.moveToFirst() )
		{
			Log.e("Nxt", "Failed to move cursor to first row (no query results).");
			cur.close();
			return "[]";
		}

		if( App.log ) Log.i("Nxt", "Listing...");

		// Column indexes are looked up by name once, because the null projection leaves column
		// order to the provider.
		int idColumn = cur.getColumnIndex(MediaStore.Audio.Media._ID);
		int titleColumn = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int albumIdColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		int albumColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		int artistIdColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
		int artistColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int durationColumn = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int sizeColumn = cur.getColumnIndex(MediaStore.Audio.Media.SIZE);

		String json = "";
		do
		{

			// A comma goes before every record but the first, so two rows give "[{…},{…}]" and a
			// single row has no comma.
			if( json.length() > 0 )
				json = json + ",";
			json = json + "{id:" + cur.getString(idColumn) + ","
					+ "title:\"" + Escape.escapeJavaScript(cur.getString(titleColumn)) + "\","
					+ "albumId:\"" + Escape.escapeJavaScript(cur.getString(albumIdColumn)) + "\","
					+ "album:\"" + Escape.escapeJavaScript(cur.getString(albumColumn)) + "\","
					+ "artistId:\"" + Escape.escapeJavaScript(cur.getString(artistIdColumn)) + "\","
					+ "artist:\"" + Escape.escapeJavaScript(cur.getString(artistColumn)) + "\","
					+ "duration:\"" + Escape.escapeJavaScript(cur.getString(durationColumn)) + "\","
					+ "size:\"" + Escape.escapeJavaScript(cur.getString(sizeColumn)) + "\","
					+ "uri:\"" + Uri.withAppendedPath(uri, cur.getString(idColumn)) + "\""
					+ "}";
		}
		while( cur.moveToNext() );

		cur.close();
		if( App.log ) Log.i("Nxt", "Done querying media.");

		return "[" + json + "]";
	}

	public void QueryArtists( String queryType, final String cols, final String volume)
	{
		new Thread(new MediaQueryRunnable(this, queryType, cols, volume, 1)).start();
	}

	/**
	 * Same flow as QueryMediaSync over the artists table, with queryType and cols playing the same
	 * selection and sort roles.
	 */
	public String QueryArtistsSync( String queryType, String cols, String volume)
	{
		//"content://media/internal/audio/artists"
		//"content://media/external/audio/artists"

		Uri uri = MediaStore.Audio.Artists.INTERNAL_CONTENT_URI;
		if (volume.toLowerCase().indexOf("extern") > -1)
			uri =  MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		if( App.log ) Log.i("Nxt", "Querying artists: " + uri.toString() );

		Cursor cur = contentResolver.query(uri, null, queryType, null, cols);

		if( cur == null )
		{
			if( App.log ) Log.d("Nxt", "Failed to retrieve artists: cursor is null :-(");
			return "[]";
		}

		if( !cur.moveToFirst() )
		{
			Log.e("Nxt", "Failed to move cursor to first row (no query results).");
			cur.close();
			return "[]";
		}

		if( App.log ) Log.i("Nxt", "Listing artists...");

		int idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Artists._ID);
		int artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Artists.ARTIST);
		int numAlbumsColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
		int numTracksColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

		String json = "";
		do
		{

			if( json.length() > 0 )
				json = json + ",";
			// numAlbums and numTracks are written without quotes so they read as numbers, unlike
			// the quoted artist name.
			json = json + "{id:" + cur.getString(idColumn) + ","
					+ "artist:\"" + Escape.escapeJavaScript(cur.getString(artistColumn)) + "\","
					+ "numAlbums:" + Escape.escapeJavaScript(cur.getString(numAlbumsColumn)) + ","
					+ "numTracks:" + Escape.escapeJavaScript(cur.getString(numTracksColumn))
					+ "}";
		}
		while( cur.moveToNext() );

		cur.close();
		if( App.log ) Log.i("Nxt", "Done querying artists.");

		return "[" + json + "]";
	}

	public void QueryAlbums( String queryType, final String cols, final String volume)
	{
		new Thread(new MediaQueryRunnable(this, queryType, cols, volume, 2)).start();
	}

	/**
	 * Same flow as QueryMediaSync over the albums table.
	 */
	public String QueryAlbumsSync( String queryType, String cols, String volume)
	{
		//"content://media/internal/audio/albums"
		//"content://media/external/audio/albums"

		Uri uri = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
		if (volume.toLowerCase().indexOf("extern") > -1)
			uri =  MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		if( App.log ) Log.i("Nxt", "Querying albums: " + uri.toString() );

		Cursor cur = contentResolver.query(uri, null, queryType, null, cols);

		if( cur == null )
		{
			if( App.log ) Log.d("Nxt", "Failed to retrieve albums: cursor is null :-(");
			return "[]";
		}

		if( !cur.moveToFirst() )
		{
			Log.e("Nxt", "Failed to move cursor to first row (no query results).");
			cur.close();
			return "[]";
		}

		int idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums._ID);
		int albumColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums.ALBUM);
		int artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums.ARTIST);
		int numSongsColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums.NUMBER_OF_SONGS);
		int minYearColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums.FIRST_YEAR);
		int maxYearColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums.LAST_YEAR);
		int albumArtColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Albums.ALBUM_ART);

		if( App.log ) Log.i("Nxt", "Listing albums...");

		String json = "";
		do
		{

			if( json.length() > 0 )
				json = json + ",";
			// Only numSongs is left unquoted; both years and the art path are written as quoted
			// strings.
			json = json + "{id:" + cur.getString(idColumn) + ","
					+ "album:\"" + Escape.escapeJavaScript(cur.getString(albumColumn)) + "\","
					+ "artist:\"" + Escape.escapeJavaScript(cur.getString(artistColumn)) + "\","
					+ "numSongs:" + Escape.escapeJavaScript(cur.getString(numSongsColumn)) + ","
					+ "firstYear:\"" + Escape.escapeJavaScript(cur.getString(minYearColumn)) + "\","
					+ "lastYear:\"" + Escape.escapeJavaScript(cur.getString(maxYearColumn)) + "\","
					+ "albumArt:\"" + Escape.escapeJavaScript(cur.getString(albumArtColumn)) + "\""
					+ "}";
		}
		while( cur.moveToNext() );

		cur.close();
		if( App.log ) Log.i("Nxt", "Done querying albums.");

		return "[" + json + "]";
	}

	@Override
	public void SetId(String id)
	{
		m_id = id;
	}

	public void SetOnMediaResult(String onMediaResult) {
		this.onMediaResult = onMediaResult;
	}

	public void SetOnArtistsResult(String onArtistsResult) {
		this.onArtistsResult = onArtistsResult;
	}

	public void SetOnAlbumsResult(String onAlbumsResult) {
		this.onAlbumsResult = onAlbumsResult;
	}

}
