package com.lanrino.ioioscript;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded backgrounds for dialog windows.
 */
public class CornerUtils
{
	public static Drawable cornerDrawable(int argb, float radiusPx)
	{
		GradientDrawable d = new GradientDrawable();
		d.setColor(argb);
		d.setCornerRadius(radiusPx);
		return d;
	}
}
