package unnamed;

import android.graphics.drawable.Drawable;

// Stand-in for androidx.core's DrawableCompat.
public final class DrawableCompatUtils
{
	public static void setTint(Drawable drawable, int color) { drawable.setTint(color); }
}
