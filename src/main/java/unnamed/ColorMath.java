package unnamed;

import android.graphics.Color;

//Stand-in for androidx.core ColorUtils: alpha replacement and source-over compositing of colours.
public abstract class ColorMath
{
	public static int withAlpha(int color, int alpha)
	{
		return (color & 0x00ffffff) | (alpha << 24);
	}

	//fg drawn over bg, alpha-blended per channel.
	public static int composite(int fg, int bg)
	{
		int fa = Color.alpha(fg), ba = Color.alpha(bg);
		int a = 0xff - (0xff - ba) * (0xff - fa) / 0xff;
		if (a == 0) return 0;
		int r = (0xff * Color.red(fg) * fa + Color.red(bg) * ba * (0xff - fa)) / (a * 0xff);
		int g = (0xff * Color.green(fg) * fa + Color.green(bg) * ba * (0xff - fa)) / (a * 0xff);
		int b = (0xff * Color.blue(fg) * fa + Color.blue(bg) * ba * (0xff - fa)) / (a * 0xff);
		return Color.argb(a, r, g, b);
	}
}
