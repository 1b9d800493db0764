package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.IEvent;

/**
 * The app's error helpers: the error of a library piece's failed cast, and error reports to the script.
 */
public final class DebugLog
{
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
