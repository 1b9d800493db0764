package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.IEvent;

/**
 * The app's string building and logging helpers (log lines, joined paths, error reports).
 */
public final class DebugLog
{
	public static String concat( String a, String b ) { return a + b; }
	public static String concat( String a, String b, String c ) { return a + b + c; }
	public static String concat( String a, String b, String c, String d ) { return a + b + c + d; }
	public static String concat( String a, String b, String c, String d, String e ) { return a + b + c + d + e; }
	public static String concat( String a, String b, int n, int m ) { return a + n + b + m; }
	public static String concat( int n, String a ) { return n + a; }
	public static String concatInt( int n, String a ) { return a + n; }
	public static String join( String a, String b, String c ) { return a + b + c; }
	public static String join( StringBuilder sb, String a, String b ) { return sb.append( a ).append( b ).toString(); }
	public static String appendAndBuild( StringBuilder sb, String a, String b ) { return sb.append( a ).append( b ).toString(); }
	public static String resolvePath( StringBuilder sb, String a, String b, String c ) { return sb.append( a ).append( b ).append( c ).toString(); }
	public static StringBuilder builder( String s ) { return new StringBuilder( s ); }
	public static StringBuilder newBuilder( String s ) { return new StringBuilder( s ); }
	public static StringBuilder builder( String a, String b, String c, String d, String e ) { return new StringBuilder( a ).append( b ).append( c ).append( d ).append( e ); }

	public static void log( String a, String b, String tag ) { Log.d( tag, a + b ); }
	public static void debug( String a, String b, String tag ) { Log.d( tag, a + b ); }
	public static void logConcat( String a, String b, String tag ) { Log.d( tag, a + b ); }
	public static void logWithPrefix( String prefix, String msg, String tag ) { Log.d( tag, prefix + msg ); }
	public static void logValue( String prefix, String value, String tag ) { Log.d( tag, prefix + value ); }
	public static void logValue( int value, String prefix, String tag ) { Log.d( tag, prefix + value ); }
	public static void logInt( int value, String prefix, String tag ) { Log.d( tag, prefix + value ); }
	public static void logAppend( StringBuilder sb, String s, String tag ) { Log.d( tag, sb.append( s ).toString() ); }
	public static void logAppend( StringBuilder sb, int n, String tag ) { Log.d( tag, sb.append( n ).toString() ); }
	public static void logAppended( StringBuilder sb, String s, String tag ) { Log.d( tag, sb.append( s ).toString() ); }
	public static void appendAndLog( StringBuilder sb, int n, String tag ) { Log.d( tag, sb.append( n ).toString() ); }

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
