package unnamed;

import android.graphics.Color;
import android.util.Log;

/**
 * Small shared helpers of the library pieces: colour maths (sRGB, L*), a warning log and the
 * future adapter.
 */
public class ArrayUtilsBase
{
	/** sRGB (linear, 0..100) to XYZ, D65. */
	public static final float[][] RGB_TO_XYZ = {
		{ 0.41233895f, 0.35762064f, 0.18051042f },
		{ 0.2126f, 0.7152f, 0.0722f },
		{ 0.01932141f, 0.11916382f, 0.95034478f } };

	public static void logWarning( String tag, String msg ) { Log.w( tag, msg ); }

	/** An sRGB component (0..255) as a linear value from 0 to 100. */
	public static float linearize( int component )
	{
		float c = component / 255f;
		return (c <= 0.04045f ? c / 12.92f : (float) Math.pow( (c + 0.055f) / 1.055f, 2.4f )) * 100f;
	}

	/** The grey whose lightness is L* (0..100). */
	public static int colorFromLStar( float lStar )
	{
		float fy = (lStar + 16f) / 116f;
		float y = (lStar > 8f ? fy * fy * fy : lStar / 903.2963f);
		float c = y <= 0.0031308f ? y * 12.92f : 1.055f * (float) Math.pow( y, 1 / 2.4f ) - 0.055f;
		int v = Math.max( 0, Math.min( 255, Math.round( c * 255f ) ) );
		return Color.rgb( v, v, v );
	}

	public static ResolvableFuture getFuture( FutureResolver resolver ) { return resolver.resolve(); }
}
