package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Merged library base: argument checks and clamps, a font file mapper, and the hooks its
 * subclasses override (font retrieved, animation start/end, dispatch).
 */
public class BaseTransition
{
	public int id;

	public BaseTransition()
	{
	}

	public BaseTransition(int id)
	{
		this.id = id;
	}

	public static void checkNotNull(Object value, String name)
	{
		if (value == null) throw new NullPointerException(name + " must not be null");
	}

	public static void checkParameter(Object value, String name)
	{
		if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
	}

	public static boolean areEqual(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static float clamp(float v, float min, float max)
	{
		return v < min ? min : v > max ? max : v;
	}

	public static int clamp(int v, int min, int max)
	{
		return v < min ? min : v > max ? max : v;
	}

	//Maps a font file given by a content URI; null if it can't be read.
	public static MappedByteBuffer mapFontFile(Context ctx, Uri uri)
	{
		try {
			ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd == null) return null;
			try {
				FileChannel ch = new FileInputStream(pfd.getFileDescriptor()).getChannel();
				return ch.map(FileChannel.MapMode.READ_ONLY, 0, ch.size());
			}
			finally {
				pfd.close();
			}
		}
		catch (Exception e) {
			return null;
		}
	}

	public void applyTypeface(Typeface typeface) {}
	public void onAnimationStart() {}
	public void onAnimationEnd() {}
	public void dispatch(int event) {}
}
