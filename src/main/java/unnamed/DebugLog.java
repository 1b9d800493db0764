package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.IEvent;

/**
 * The app's string building and logging helpers (log lines, joined paths, error reports).
 */
public final class DebugLog
{
	public static String appendAndBuild( StringBuilder sb, String a, String b ) { return sb.append( a ).append( b ).toString(); }
	public static StringBuilder builder( String a, String b, String c, String d, String e ) { return new StringBuilder( a ).append( b ).append( c ).append( d ).append( e ); }

	public static void logAppend( StringBuilder sb, String s, String tag ) { Log.d( tag, sb.append( s ).toString() ); }

	/** The error of a library piece casting an element to a type it never has. */
	public static RuntimeException castError( int index, java.util.List<?> list ) { return new ClassCastException( String.valueOf( list.get( index ) ) ); }

	public static RuntimeException createError( java.util.Iterator<?> it ) { return new ClassCastException( String.valueOf( it.next() ) ); }

	/** Log an error and pass its text to the script's error callback. */
	public static void reportError( Exception e, StringBuilder prefix, IEvent events )
	{
		String msg = prefix.append( e.getMessage() ).toString();
		Log.e( "Nxt", msg );
		if( events != null ) events.OnError( msg );
	}
}
