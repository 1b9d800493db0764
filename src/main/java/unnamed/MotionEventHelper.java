package unnamed;

import android.view.MotionEvent;

/**
 * Touch pointer reads for the controls' touch events, which always ask for pointers 0 to 2.
 */
public final class MotionEventHelper
{
	public static int getPointerCount( MotionEvent e ) { return e.getPointerCount(); }

	//A pointer that isn't down reads as 0 (MotionEvent throws for it).
	public static float getX( MotionEvent e, int i ) { return i < e.getPointerCount() ? e.getX( i ) : 0; }

	public static float getY( MotionEvent e, int i ) { return i < e.getPointerCount() ? e.getY( i ) : 0; }
}
