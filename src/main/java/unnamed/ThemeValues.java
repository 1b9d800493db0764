package unnamed;

import android.content.Context;
import android.util.TypedValue;

//Stand-in for material MaterialAttributes: a boolean theme attribute or its default.
public abstract class ThemeValues
{
	public static boolean resolveBoolean(Context ctx, int attr, boolean def)
	{
		TypedValue tv = new TypedValue();
		if (!ctx.getTheme().resolveAttribute(attr, tv, true)) return def;
		return tv.type == TypedValue.TYPE_INT_BOOLEAN ? tv.data != 0 : def;
	}
}
