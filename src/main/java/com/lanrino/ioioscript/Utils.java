package com.lanrino.ioioscript;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.DocumentFileWrapper;

/**
 * Static helpers shared by the script objects: paths and files, assets, preferences,
 * conversions, pixels, fonts and a few system calls.
 */
public class Utils
{
	static final String TAG = "Utils";
	static HashMap<String,Typeface> s_fonts = new HashMap<String,Typeface>();

	//--- Paths and files -------------------------------------------------------------

	/**
	 * Map a script path onto a real path: relative paths sit in baseDir, "/assets/" is the
	 * app's assets folder and "/sdcard/" the external storage.
	 */
	public static String MapPaths( String path, String baseDir )
	{
		if( path == null ) return null;
		if( path.startsWith("file://") ) path = path.substring(7);
		if( !path.startsWith("/") && !path.contains("://") && baseDir != null && baseDir.length() > 0 )
			path = (baseDir.endsWith("/") ? baseDir : baseDir + "/") + path;
		if( path.startsWith("/assets/") ) path = "/android_asset/" + path.substring(8);
		if( path.equals("/sdcard") || path.startsWith("/sdcard/") )
			path = Environment.getExternalStorageDirectory().getPath() + path.substring(7);
		return path;
	}

	static boolean IsAsset( String path ) { return path.startsWith("/android_asset/") || path.equals("/android_asset"); }

	static String AssetName( String path ) {
		String s = path.length() > 15 ? path.substring(15) : "";
		while( s.endsWith("/") ) s = s.substring(0, s.length()-1);
		return s;
	}

	public static boolean FileExists( String path, String baseDir )
	{
		return new File( MapPaths(path, baseDir) ).exists();
	}

	public static boolean FileExists( AssetManager assets, String path, String baseDir )
	{
		path = MapPaths( path, baseDir );
		if( !IsAsset(path) ) return new File(path).exists();
		try { assets.open( AssetName(path) ).close(); return true; }
		catch( Exception e ) { return IsDir( assets, path, "" ); }
	}

	/** A file exists in the folder with exactly this name (case sensitive). */
	public static boolean ExactFileExists( Context ctx, String folder, String fileName )
	{
		String[] names = new File( MapPaths(folder, "") ).list();
		return names != null && Arrays.asList(names).contains( fileName );
	}

	public static boolean IsDir( AssetManager assets, String path, String baseDir )
	{
		path = MapPaths( path, baseDir );
		if( !IsAsset(path) ) return new File(path).isDirectory();
		try {
			String[] list = assets.list( AssetName(path) );
			return list != null && list.length > 0;
		}
		catch( IOException e ) { return false; }
	}

	/**
	 * List a folder (assets or file system) as a comma separated list of quoted names.
	 */
	public static String ListDir( AssetManager assets, String path, String ext, String sep, boolean quote,
			int levels, String baseDir, boolean alphaSort, boolean fullPath, boolean regex,
			boolean files, boolean folders, boolean noEmpty, boolean project )
	{
		path = MapPaths( path, baseDir );
		if( ext != null ) ext = ChromeClient.nullIfUndefinedOrNull( ext );
		ArrayList<String> out = new ArrayList<String>();
		ListDir( assets, path, "", ext, Math.max(levels, 1), fullPath, regex, files, folders, project, out );
		if( alphaSort ) Collections.sort( out, String.CASE_INSENSITIVE_ORDER );
		StringBuilder sb = new StringBuilder();
		for( String s : out ) {
			if( sb.length() > 0 ) sb.append( sep );
			sb.append( quote ? "\"" + s.replace("\"", "\\\"") + "\"" : s );
		}
		return sb.toString();
	}

	/** The IDE server's form: a file-system folder, no assets. */
	public static String ListDir( String path, String ext, String sep, Boolean quote, int levels, String baseDir,
			boolean alphaSort, boolean fullPath, boolean regex, boolean files, boolean folders, boolean noEmpty, boolean project )
	{
		return ListDir( null, path, ext, sep, quote, levels, baseDir, alphaSort, fullPath, regex, files, folders, noEmpty, project );
	}

	static void ListDir( AssetManager assets, String dir, String rel, String ext, int levels, boolean fullPath,
			boolean regex, boolean files, boolean folders, boolean project, ArrayList<String> out )
	{
		String[] names;
		boolean asset = IsAsset( dir );
		try { names = asset ? assets.list( AssetName(dir) ) : new File(dir).list(); }
		catch( IOException e ) { names = null; }
		if( names == null ) return;
		Pattern pat = (regex && ext != null && ext.length() > 0) ? Pattern.compile(ext) : null;
		for( String name : names )
		{
			String child = dir.endsWith("/") ? dir + name : dir + "/" + name;
			boolean isDir = asset ? IsDir( assets, child, "" ) : new File(child).isDirectory();
			if( project && (!isDir || name.startsWith(".") || name.startsWith("~")) ) continue;
			boolean match = pat != null ? pat.matcher(name).find()
				: (ext == null || ext.length() == 0 || name.toLowerCase(Locale.ROOT).endsWith( ext.toLowerCase(Locale.ROOT) ));
			if( match && !(files && isDir) && !(folders && !isDir) )
				out.add( fullPath ? child : rel + name );
			if( isDir && levels > 1 )
				ListDir( assets, child, rel + name + "/", ext, levels - 1, fullPath, regex, files, folders, project, out );
		}
	}

	public static void MakeDir( String path, String baseDir )
	{
		new File( MapPaths(path, baseDir) ).mkdirs();
	}

	public static void MakeDir( Context ctx, String path, String baseDir )
	{
		MakeDir( path, baseDir );
	}

	public static void DeleteFile( String path, String baseDir )
	{
		File f = new File( MapPaths(path, baseDir) );
		if( f.isDirectory() ) DeleteDir( f.getPath(), "" );
		else f.delete();
	}

	public static void DeleteFile( Context ctx, String path, String baseDir )
	{
		DeleteFile( path, baseDir );
	}

	public static void DeleteDir( String path, String baseDir )
	{
		File dir = new File( MapPaths(path, baseDir) );
		File[] list = dir.listFiles();
		if( list != null ) for( File f : list ) {
			if( f.isDirectory() ) DeleteDir( f.getPath(), "" );
			else f.delete();
		}
		dir.delete();
	}

	/** Rename a file; a new name without a folder keeps the file in its folder. */
	public static void RenameFile( String path, String newPath, String baseDir )
	{
		File from = new File( MapPaths(path, baseDir) );
		File to = new File( newPath.contains("/") ? MapPaths(newPath, baseDir) : from.getParent() + "/" + newPath );
		if( !from.renameTo(to) ) Log.e( TAG, "Rename failed: " + from + " -> " + to );
	}

	public static void RenameFile( Context ctx, String path, String newName, String baseDir )
	{
		RenameFile( path, newName, baseDir );
	}

	/** Copy a folder's files (and sub folders unless shallow). */
	public static void CopyDir( String src, String dst, boolean overwrite, boolean shallow,
			String onProgress, String opts, String filter )
	{
		File from = new File( MapPaths(src, "") ), to = new File( MapPaths(dst, "") );
		to.mkdirs();
		File[] list = from.listFiles();
		if( list == null ) return;
		for( File f : list )
		{
			File t = new File( to, f.getName() );
			if( f.isDirectory() ) { if( !shallow ) CopyDir( f.getPath(), t.getPath(), overwrite, false, onProgress, opts, filter ); }
			else if( (overwrite || !t.exists()) && (filter == null || filter.isEmpty() || f.getName().endsWith(filter)) ) {
				try { WriteStream( new FileInputStream(f), t.getPath() ); }
				catch( IOException e ) { Log.e( TAG, "Copy failed: " + f, e ); }
			}
		}
	}

	/**
	 * Copy an assets folder to a folder. The last argument is a file ending to keep (".js")
	 * or a script callback name for progress, which only the first form uses.
	 */
	public static void ExtractAssets( AssetManager assets, String srcDir, String dstDir, boolean overwrite,
			boolean shallow, String rel, String opts, String filter )
	{
		if( filter != null && !filter.startsWith(".") ) filter = "";
		try
		{
			String[] names = assets.list( srcDir );
			if( names == null ) return;
			dstDir = MapPaths( dstDir, "" );
			new File( dstDir ).mkdirs();
			for( String name : names )
			{
				String src = srcDir.length() > 0 ? srcDir + "/" + name : name;
				File dst = new File( dstDir, name );
				String[] sub = assets.list( src );
				if( sub != null && sub.length > 0 ) {
					if( !shallow ) ExtractAssets( assets, src, dst.getPath(), overwrite, false, rel, opts, filter );
				}
				else if( (overwrite || !dst.exists()) && (filter == null || filter.isEmpty() || name.endsWith(filter)) )
					WriteStream( assets.open(src), dst.getPath() );
				if( opts != null && opts.contains("doevents") ) DoEvents( 0 );
			}
		}
		catch( IOException e ) { Log.e( TAG, "ExtractAssets failed: " + srcDir, e ); }
	}

	/** An asset file as text, or null when there is none. */
	public static String ExtractAsssetToString( AssetManager assets, String name )
	{
		try { return new String( ReadStream( assets.open(name) ), "UTF-8" ); }
		catch( Exception e ) { return null; }
	}

	static byte[] ReadStream( InputStream in ) throws IOException
	{
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for( int n; (n = in.read(buf)) > 0; ) out.write( buf, 0, n );
			return out.toByteArray();
		}
		finally { in.close(); }
	}

	public static InputStream OpenFileStream( AssetManager assets, String path, String baseDir ) throws IOException
	{
		path = MapPaths( path, baseDir );
		return IsAsset(path) ? assets.open( AssetName(path) ) : new FileInputStream( path );
	}

	/**
	 * Read a text file from assets or the file system. Options name the character set,
	 * or "base64" to get the bytes base64 encoded.
	 */
	public static String ReadFile( AssetManager assets, String path, String options, String baseDir ) throws IOException
	{
		byte[] data = ReadStream( OpenFileStream( assets, path, baseDir ) );
		if( options != null && options.toLowerCase(Locale.ROOT).contains("base64") )
			return Base64.encodeToString( data, Base64.NO_WRAP );
		return new String( data, GetCharset(options) );
	}

	public static String ReadFile( String path, String baseDir )
	{
		try { return new String( ReadStream( new FileInputStream( MapPaths(path, baseDir) ) ), "UTF-8" ); }
		catch( IOException e ) { return null; }
	}

	static Charset GetCharset( String name )
	{
		try { if( name != null && name.length() > 0 ) return Charset.forName( name ); }
		catch( Exception e ) {}
		return Charset.forName( "UTF-8" );
	}

	public static byte[] ReadFileBytes( Context ctx, String path, String baseDir ) throws IOException
	{
		return ReadStream( OpenFileStream( ctx.getAssets(), path, baseDir ) );
	}

	public static byte[] ReadToBuffer( String path ) throws IOException
	{
		return ReadStream( new FileInputStream( MapPaths(path, "") ) );
	}

	public static void WriteBuffer( String path, byte[] data )
	{
		try {
			OutputStream out = new FileOutputStream( MapPaths(path, "") );
			if( data != null ) out.write( data );
			out.close();
		}
		catch( IOException e ) { Log.e( TAG, "WriteBuffer failed: " + path, e ); }
	}

	/**
	 * Write text to a file. Options: "append"; param names the character set, or "base64"
	 * when the data is base64 encoded bytes.
	 */
	public static void WriteFile( Context ctx, String path, String data, String options, String param, String baseDir )
	{
		path = MapPaths( path, baseDir );
		boolean append = options != null && options.toLowerCase(Locale.ROOT).contains("append");
		try
		{
			File f = new File( path );
			if( f.getParentFile() != null ) f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream( f, append );
			if( param != null && param.toLowerCase(Locale.ROOT).equals("base64") ) out.write( Base64.decode(data, Base64.DEFAULT) );
			else out.write( data.getBytes( GetCharset(param) ) );
			out.close();
		}
		catch( IOException e ) { Log.e( TAG, "WriteFile failed: " + path, e ); }
	}

	public static void WriteFile( String path, String data, String options, String baseDir )
	{
		WriteFile( null, path, data, options, null, baseDir );
	}

	public static void WriteStream( InputStream in, String path ) throws IOException
	{
		OutputStream out = new FileOutputStream( path );
		try {
			byte[] buf = new byte[8192];
			for( int n; (n = in.read(buf)) > 0; ) out.write( buf, 0, n );
		}
		finally { out.close(); in.close(); }
	}

	/** Wrap a file as a document (folders are made when asked). */
	public static DocumentFileWrapper getDocumentFile( Context ctx, File file, boolean isDir, boolean onDevice, boolean create )
	{
		if( create ) { if( isDir ) file.mkdirs(); else if( file.getParentFile() != null ) file.getParentFile().mkdirs(); }
		return new DocumentFileWrapper( ctx, Uri.fromFile(file) );
	}

	public static String GetMimeType( String path )
	{
		String ext = MimeTypeMap.getFileExtensionFromUrl( path );
		if( ext == null || ext.isEmpty() ) { int i = path.lastIndexOf('.'); ext = i > -1 ? path.substring(i + 1) : ""; }
		ext = ext.toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension( ext );
		if( type == null ) {
			if( ext.equals("js") || ext.equals("mjs") ) type = "application/javascript";
			else if( ext.equals("html") || ext.equals("htm") ) type = "text/html";
			else if( ext.equals("css") ) type = "text/css";
			else if( ext.equals("json") ) type = "application/json";
			else if( ext.equals("txt") ) type = "text/plain";
			else type = "application/octet-stream";
		}
		return type;
	}

	/** Ask for a storage permission: returns the script's name of what is missing, or "". */
	public static String CheckStoragePermission( Context ctx, String perm )
	{
		return ctx.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED
			|| Environment.isExternalStorageManager() ? "" : perm;
	}

	//--- App and system ------------------------------------------------------------------

	public static String GetAppLabel( Context ctx )
	{
		return GetAppLabelReal( ctx );
	}

	public static String GetAppLabelReal( Context ctx )
	{
		return ctx.getApplicationInfo().loadLabel( ctx.getPackageManager() ).toString();
	}

	public static BitmapDrawable GetActivityIcon( Context ctx, String pkg, String cls )
	{
		try {
			Drawable d = ctx.getPackageManager().getActivityIcon( new ComponentName(pkg, cls) );
			if( d instanceof BitmapDrawable ) return (BitmapDrawable) d;
			Bitmap bmp = Bitmap.createBitmap( Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888 );
			android.graphics.Canvas c = new android.graphics.Canvas( bmp );
			d.setBounds( 0, 0, c.getWidth(), c.getHeight() );
			d.draw( c );
			return new BitmapDrawable( ctx.getResources(), bmp );
		}
		catch( Exception e ) { return null; }
	}

	/** A resource id from "type/name" (and a package, "android" for the framework's). */
	public static int GetResId( Context ctx, String name, String pkg )
	{
		return ctx.getResources().getIdentifier( pkg + ":" + name, null, null );
	}

	public static int GetResId( Context ctx, String name )
	{
		return GetResId( ctx, name, ctx.getPackageName() );
	}

	/** The dangerous permissions this app's manifest asks for. */
	public static String[] GetDangerousPerms( Context ctx )
	{
		ArrayList<String> out = new ArrayList<String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo info = pm.getPackageInfo( ctx.getPackageName(), PackageManager.GET_PERMISSIONS );
			if( info.requestedPermissions != null ) for( String p : info.requestedPermissions ) {
				try {
					PermissionInfo pi = pm.getPermissionInfo( p, 0 );
					if( (pi.getProtection() & PermissionInfo.PROTECTION_DANGEROUS) != 0 ) out.add( p );
				}
				catch( PackageManager.NameNotFoundException e ) {}
			}
		}
		catch( Exception e ) { Log.e( TAG, "GetDangerousPerms failed", e ); }
		return out.toArray( new String[0] );
	}

	/** This device's id (ANDROID_ID), as hex. */
	public static String GetDeviceId( Context ctx )
	{
		String id = Settings.Secure.getString( ctx.getContentResolver(), Settings.Secure.ANDROID_ID );
		return id != null ? id : "";
	}

	/** An intent's action, type, data and extras as the text of a JS object. */
	public static String ExtractIntent( Intent intent )
	{
		JSONObject o = new JSONObject();
		try {
			o.put( "action", intent.getAction() );
			o.put( "type", intent.getType() );
			o.put( "data", intent.getDataString() );
			Bundle b = intent.getExtras();
			JSONObject extras = new JSONObject();
			if( b != null ) for( String key : b.keySet() ) {
				Object v = b.get( key );
				extras.put( key, v instanceof Number || v instanceof Boolean ? v : String.valueOf(v) );
			}
			o.put( "extras", extras );
		}
		catch( Exception e ) { Log.e( TAG, "ExtractIntent failed", e ); }
		return o.toString();
	}

	/** Pin a shortcut on the home screen that starts this app with a script file. */
	public static void CreateShortcut( Context ctx, String name, Bitmap icon, String exec, String type )
	{
		Intent intent = new Intent( Intent.ACTION_MAIN );
		intent.setClassName( ctx.getPackageName(), "com.lanrino.ioioscript.NewActivity" );
		intent.putExtra( "app_file", exec );
		if( type != null ) intent.putExtra( "app_options", type );
		ShortcutManager sm = ctx.getSystemService( ShortcutManager.class );
		ShortcutInfo.Builder b = new ShortcutInfo.Builder( ctx, name ).setShortLabel( name ).setIntent( intent );
		if( icon != null ) b.setIcon( Icon.createWithBitmap(icon) );
		if( sm != null ) sm.requestPinShortcut( b.build(), null );
	}

	/** Open a file in the app that views its type. */
	public static void OpenFile( Context ctx, File file, String type, String param )
	{
		if( type == null || type.isEmpty() ) type = GetMimeType( file.getPath() );
		Intent intent = new Intent( Intent.ACTION_VIEW );
		Uri uri = android.support.v4.content.FileProvider.getUriForFile( ctx, ctx.getPackageName() + ".file.provider", file );
		intent.setDataAndType( uri, type );
		intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK );
		if( param != null && param.length() > 0 ) intent = Intent.createChooser( intent, param ).addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		ctx.startActivity( intent );
	}

	/** Schedule the script job service (DSJobService) to run after a delay. */
	public static void ScheduleJob( Context ctx, int delay, String options, int jobId )
	{
		PersistableBundle extras = new PersistableBundle();
		extras.putString( "options", options );
		JobInfo.Builder b = new JobInfo.Builder( jobId, new ComponentName(ctx, DSJobService.class) )
			.setMinimumLatency( delay ).setExtras( extras );
		if( options != null && options.toLowerCase(Locale.ROOT).contains("network") ) b.setRequiredNetworkType( JobInfo.NETWORK_TYPE_ANY );
		JobScheduler js = (JobScheduler) ctx.getSystemService( Context.JOB_SCHEDULER_SERVICE );
		js.schedule( b.build() );
	}

	public static void CancelJob( Context ctx )
	{
		JobScheduler js = (JobScheduler) ctx.getSystemService( Context.JOB_SCHEDULER_SERVICE );
		js.cancelAll();
	}

	/**
	 * Wait while still running the main thread's messages (V8 mode runs the script on
	 * the main thread, so a plain sleep would stop the app).
	 */
	public static void DoEvents( int ms )
	{
		long end = SystemClock.uptimeMillis() + ms;
		if( Looper.myLooper() != Looper.getMainLooper() ) { SystemClock.sleep( ms ); return; }
		do {
			if( !RunOneMessage() ) SystemClock.sleep( Math.min( 10, Math.max( 0, end - SystemClock.uptimeMillis() ) ) );
		} while( SystemClock.uptimeMillis() < end );
	}

	//Runs one due message of this thread's queue, if there is one.
	static boolean RunOneMessage()
	{
		try {
			android.os.MessageQueue q = Looper.myQueue();
			java.lang.reflect.Method next = android.os.MessageQueue.class.getDeclaredMethod( "next" );
			next.setAccessible( true );
			Field msgs = android.os.MessageQueue.class.getDeclaredField( "mMessages" );
			msgs.setAccessible( true );
			android.os.Message m = (android.os.Message) msgs.get( q );
			if( m == null || m.getWhen() > SystemClock.uptimeMillis() ) return false;
			m = (android.os.Message) next.invoke( q );
			if( m == null ) return false;
			m.getTarget().dispatchMessage( m );
			return true;
		}
		catch( Exception e ) { return false; }
	}

	public static Point GetRealDeviceSizeInPixels( Context ctx )
	{
		WindowManager wm = (WindowManager) ctx.getSystemService( Context.WINDOW_SERVICE );
		Rect r = wm.getMaximumWindowMetrics().getBounds();
		return new Point( r.width(), r.height() );
	}

	public static boolean IsEdgeToEdgeEnabled( Window window )
	{
		return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0
			|| !window.getDecorView().getFitsSystemWindows();
	}

	//--- Preferences -----------------------------------------------------------------------

	static SharedPreferences Prefs( Context ctx, String file )
	{
		return ctx.getSharedPreferences( file, Context.MODE_PRIVATE );
	}

	public static String LoadText( Context ctx, String key, String dflt, String file )
	{
		return Prefs( ctx, file ).getString( key, dflt );
	}

	public static void SaveText( Context ctx, String key, String value, String file )
	{
		Prefs( ctx, file ).edit().putString( key, value ).apply();
	}

	public static float LoadNumber( Context ctx, String key, float dflt, String file )
	{
		return Prefs( ctx, file ).getFloat( key, dflt );
	}

	public static void SaveNumber( Context ctx, String key, float value, String file )
	{
		Prefs( ctx, file ).edit().putFloat( key, value ).apply();
	}

	public static boolean LoadBoolean( Context ctx, String key, boolean dflt, String file )
	{
		return Prefs( ctx, file ).getBoolean( key, dflt );
	}

	//--- Conversions -----------------------------------------------------------------------

	public static int ToInt( String s ) { return ToInt( s, 0 ); }

	public static int ToInt( String s, int dflt )
	{
		try { return (int) Math.round( Double.parseDouble( s.trim() ) ); }
		catch( Exception e ) { return dflt; }
	}

	public static float ToFloat( String s ) { return ToFloat( s, 0 ); }

	public static float ToFloat( String s, float dflt )
	{
		try { return Float.parseFloat( s.trim() ); }
		catch( Exception e ) { return dflt; }
	}

	public static long ToLong( String s )
	{
		try { return (long) Double.parseDouble( s.trim() ); }
		catch( Exception e ) { return 0; }
	}

	public static boolean ToBool( String s )
	{
		return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
	}

	/** A script's "undefined" or "null" is no value. */
	public static String ToString( String s )
	{
		return s == null || s.equals("undefined") || s.equals("null") ? null : s;
	}

	/** A colour as an unsigned number (a negative int becomes its 32 bit value). */
	public static long ToULong( int value )
	{
		return value & 0xffffffffL;
	}

	/** A colour as a script string ('#AARRGGBB'), for the literals that GetInfo builds. */
	public static String ToHexColor( long color )
	{
		return String.format( "'#%08X'", color & 0xffffffffL );
	}

	/** Lighten (amount > 0) or darken (amount < 0) a colour towards white or black. */
	public static int ColorShift( int color, float amount )
	{
		float[] hsv = new float[3];
		Color.colorToHSV( color, hsv );
		hsv[2] = Math.max( 0, Math.min( 1, hsv[2] + amount ) );
		if( hsv[2] >= 1 && amount > 0 ) hsv[1] = Math.max( 0, hsv[1] - amount );
		return Color.HSVToColor( Color.alpha(color), hsv );
	}

	/** An audio stream by name ("music", "ring", ...). */
	public static int GetStream( String name, int dflt )
	{
		if( name == null ) return dflt;
		name = name.toLowerCase(Locale.ROOT);
		if( name.contains("music") || name.contains("media") ) return AudioManager.STREAM_MUSIC;
		if( name.contains("ring") ) return AudioManager.STREAM_RING;
		if( name.contains("alarm") ) return AudioManager.STREAM_ALARM;
		if( name.contains("notif") ) return AudioManager.STREAM_NOTIFICATION;
		if( name.contains("call") || name.contains("voice") ) return AudioManager.STREAM_VOICE_CALL;
		if( name.contains("dtmf") ) return AudioManager.STREAM_DTMF;
		if( name.contains("system") ) return AudioManager.STREAM_SYSTEM;
		return dflt;
	}

	//--- Display, text and images ------------------------------------------------------------

	public static int DpToPix( float dp, Context ctx )
	{
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics() );
	}

	/** A size in the given units ("px", "dip"/"dp", "sp", "pt", "mm", "in") as pixels. */
	public static float ToPixels( Context ctx, float value, String units )
	{
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int unit = TypedValue.COMPLEX_UNIT_PX;
		if( units != null ) {
			units = units.toLowerCase(Locale.ROOT);
			if( units.contains("dip") || units.contains("dp") ) unit = TypedValue.COMPLEX_UNIT_DIP;
			else if( units.contains("sp") ) unit = TypedValue.COMPLEX_UNIT_SP;
			else if( units.contains("pt") ) unit = TypedValue.COMPLEX_UNIT_PT;
			else if( units.contains("mm") ) unit = TypedValue.COMPLEX_UNIT_MM;
			else if( units.contains("in") ) unit = TypedValue.COMPLEX_UNIT_IN;
		}
		return TypedValue.applyDimension( unit, value, dm );
	}

	/** The options name a sizing unit. */
	public static boolean ContainsSizingUnit( String ops )
	{
		if( ops == null ) return false;
		ops = ops.toLowerCase(Locale.ROOT);
		for( String u : new String[] { "px", "dip", "dp", "sp", "pt", "mm" } )
			if( ops.matches( "(.*[^a-z])?" + u + "([^a-z].*)?" ) ) return true;
		return false;
	}

	/** The size text takes at a text size, wrapped to width unless on a single line. */
	public static Rect GetTextBounds( CharSequence text, TextPaint paint, int width, float size, boolean singleLine )
	{
		TextPaint p = new TextPaint( paint );
		p.setTextSize( size );
		if( singleLine ) return new Rect( 0, 0, (int) Math.ceil( p.measureText(text, 0, text.length()) ), (int) Math.ceil( p.getFontSpacing() ) );
		StaticLayout layout = StaticLayout.Builder.obtain( text, 0, text.length(), p, Math.max(width, 1) )
			.setAlignment( Layout.Alignment.ALIGN_NORMAL ).setIncludePad( true ).build();
		int w = 0;
		for( int i = 0; i < layout.getLineCount(); i++ ) w = Math.max( w, (int) Math.ceil( layout.getLineWidth(i) ) );
		return new Rect( 0, 0, w, layout.getHeight() );
	}

	/**
	 * Swap "[fa-name]" icon codes for the FontAwesome glyph strings (fa_name).
	 */
	public static String CheckFont( Context ctx, String text )
	{
		if( text == null || !text.contains("[fa-") ) return text;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for( int s; (s = text.indexOf("[fa-", i)) > -1; ) {
			int e = text.indexOf( ']', s );
			if( e < 0 ) break;
			int id = ctx.getResources().getIdentifier( "fa_" + text.substring(s + 4, e).replace('-', '_'), "string", ctx.getPackageName() );
			sb.append( text, i, s ).append( id != 0 ? ctx.getString(id) : text.substring(s, e + 1) );
			i = e + 1;
		}
		return sb.append( text.substring(i) ).toString();
	}

	/** A font file (assets or file system), loaded once. */
	public static Typeface GetFont( Context ctx, String path, String baseDir )
	{
		String real = MapPaths( path, baseDir );
		Typeface tf = s_fonts.get( real );
		if( tf != null ) return tf;
		try {
			tf = IsAsset(real) ? Typeface.createFromAsset( ctx.getAssets(), AssetName(real) ) : Typeface.createFromFile( real );
			s_fonts.put( real, tf );
		}
		catch( Exception e ) { Log.e( TAG, "Font not found: " + path ); }
		return tf;
	}

	public static BitmapDrawable GetBitmapDrawableFromFile( Context ctx, String file, String baseDir ) throws Exception
	{
		InputStream in = OpenFileStream( ctx.getAssets(), file, baseDir );
		Bitmap bmp;
		try { bmp = BitmapFactory.decodeStream( in ); }
		finally { in.close(); }
		if( bmp == null ) throw new IOException( "Cannot decode image: " + file );
		return new BitmapDrawable( ctx.getResources(), bmp );
	}

	/**
	 * Pixels of a bitmap region as text: "rawbase64" the ARGB ints as bytes, "pngbase64" or
	 * "jpgbase64" a compressed image, else a comma list of colours. With skip, count pixels
	 * are read from offset with the given stride (the camera's form).
	 */
	public static String GetPixelData( Bitmap bmp, Object lock, String format, int x, int y, int w, int h, boolean skip )
	{
		if( bmp == null ) return null;
		synchronized( lock != null ? lock : bmp )
		{
			String fmt = format == null ? "" : format.toLowerCase(Locale.ROOT);
			if( fmt.contains("png") || fmt.contains("jpg") || fmt.contains("jpeg") ) {
				Bitmap part = skip ? bmp : Bitmap.createBitmap( bmp, x, y, w > 0 ? w : bmp.getWidth() - x, h > 0 ? h : bmp.getHeight() - y );
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				part.compress( fmt.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out );
				return Base64.encodeToString( out.toByteArray(), Base64.NO_WRAP );
			}
			int[] px;
			if( skip ) {
				int total = bmp.getWidth() * bmp.getHeight();
				int[] all = new int[total];
				bmp.getPixels( all, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight() );
				int stride = Math.max( y, 1 ), count = w > 0 ? w : (total - x) / stride;
				px = new int[Math.max( 0, Math.min( count, (total - x + stride - 1) / stride ) )];
				for( int i = 0; i < px.length; i++ ) px[i] = all[x + i * stride];
			}
			else {
				if( w <= 0 ) w = bmp.getWidth() - x;
				if( h <= 0 ) h = bmp.getHeight() - y;
				px = new int[w * h];
				bmp.getPixels( px, 0, w, x, y, w, h );
			}
			if( fmt.contains("raw") ) {
				byte[] b = new byte[px.length * 4];
				for( int i = 0; i < px.length; i++ ) {
					b[i*4] = (byte)(px[i] >> 16); b[i*4+1] = (byte)(px[i] >> 8); b[i*4+2] = (byte)px[i]; b[i*4+3] = (byte)(px[i] >>> 24);
				}
				return Base64.encodeToString( b, Base64.NO_WRAP );
			}
			StringBuilder sb = new StringBuilder();
			for( int i = 0; i < px.length; i++ ) { if( i > 0 ) sb.append( ',' ); sb.append( px[i] ); }
			return sb.toString();
		}
	}

	public static void SetCursorColor( EditText edit, int color )
	{
		Drawable d = edit.getTextCursorDrawable();
		if( d != null ) { d = d.mutate(); d.setTint( color ); edit.setTextCursorDrawable( d ); }
	}

	public static void SetSelectColor( EditText edit, int color )
	{
		edit.setHighlightColor( color );
	}

	/**
	 * Scroll a view as a finger would: a down, moves of (dx,dy) over the given steps, and an up.
	 */
	public static void SimulateScroll( View target, float x, float y, float dx, float dy, int steps, boolean fling )
	{
		x *= target.getWidth(); y *= target.getHeight();
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, x, y, 0 ) );
		for( int i = 1; i <= steps; i++ )
			target.dispatchTouchEvent( MotionEvent.obtain( t, t + i * (fling ? 5 : 20), MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0 ) );
		target.dispatchTouchEvent( MotionEvent.obtain( t, t + (steps + 1) * (fling ? 5 : 20), MotionEvent.ACTION_UP, x + dx, y + dy, 0 ) );
	}
}
