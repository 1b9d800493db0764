/*
 * Supplies drawables for images named in HTML text, loading each file relative to a base directory
 * and sizing it from the height of a lowercase x in the given paint, so inline images follow the
 * text size; scale multiplies the final bounds.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;

public class ImageGetter implements Html.ImageGetter {
	public final int scale;
	public Context m_ctx;
	public Paint m_paint;
	public String m_baseDir;

	public ImageGetter(Context ctx, Paint p, String baseDir) {
		scale = 1;
		m_ctx = ctx;
		m_paint = p;
		m_baseDir = baseDir;
	}

	public Drawable getDrawable(String source) {
		try {
			int factor = scale;
			BitmapDrawable d = Utils.GetBitmapDrawableFromFile(m_ctx, source,
					m_baseDir);

			Paint p = new TextPaint(m_paint);

			android.graphics.Rect bounds = new Rect();
			p.getTextBounds("x", 0, 1, bounds);

			if (App.log)
				Log.d("Nxt", "getTextSize-> " + bounds.left + ","
						+ bounds.top + "," + bounds.right + "," + bounds.bottom);

			// Keeps the image's aspect ratio. For "x" bounds with top -10 and height 10 and a
			// 200x100 image, ratio 2 gives bounds (0, -5, 50, 20) at factor 1.
			float ratio = (float) d.getIntrinsicWidth()
					/ (float) d.getIntrinsicHeight();
			// or any non zero positive integer as factor
			d.setBounds(
					0,
					bounds.top / 2,
					(int) ((ratio * (Math.abs(bounds.top / 2) + bounds
							.height() * 2)) * factor), bounds.height() * 2
							* factor);

			return d;

		} catch (Exception e) {
			// Any load or sizing failure hands null back to the HTML parser.
			Log.e("Nxt", "Failed to load html image", e);
			return null;
		}

	}

	public ImageGetter(Context ctx, Paint p, String baseDir, int scale) {
		m_ctx = ctx;
		m_paint = p;
		m_baseDir = baseDir;
		this.scale = scale;
	}
}
