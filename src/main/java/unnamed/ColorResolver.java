package unnamed;

import android.content.Context;
import android.util.TypedValue;

//Stand-in for material MaterialColors: theme colour lookup and layering one colour over another.
public abstract class ColorResolver
{
	public static int resolveColor(Context ctx, int attr, int def)
	{
		TypedValue tv = new TypedValue();
		if (!ctx.getTheme().resolveAttribute(attr, tv, true)) return def;
		return tv.resourceId != 0 ? ctx.getColor(tv.resourceId) : tv.data;
	}

	//overlay at the given opacity fraction over color.
	public static int layer(int color, float fraction, int overlay)
	{
		int a = Math.round(android.graphics.Color.alpha(overlay) * fraction);
		return ColorMath.composite(ColorMath.withAlpha(overlay, a), color);
	}
}
