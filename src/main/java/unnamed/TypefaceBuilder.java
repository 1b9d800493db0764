package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.os.ParcelFileDescriptor;

// Stand-in for androidx.core's TypefaceCompat (API 29 form): a typeface from fetched font files.
public final class TypefaceBuilder {
	public static final TypefaceBuilder INSTANCE = new TypefaceBuilder();

	/** Null when the first font cannot be read. */
	public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
		try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r", null)) {
			if (pfd == null) return null;
			Font font = new Font.Builder(pfd).build();
			return new Typeface.CustomFallbackBuilder(new FontFamily.Builder(font).build()).build();
		} catch (Exception e) {
			return null;
		}
	}
}
