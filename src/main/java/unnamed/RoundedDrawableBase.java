package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

// Stand-in for androidx.core's RoundedBitmapDrawable: a bitmap drawn through a shader with
// rounded corners, placed in the bounds by gravity.
public abstract class RoundedDrawableBase extends Drawable
{
	public final Bitmap bitmap;
	public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	public final Rect dstRect = new Rect();
	public final RectF dstRectF = new RectF();
	public int gravity = android.view.Gravity.FILL;
	public float cornerRadius;
	public boolean applyGravity = true;

	public RoundedDrawableBase(Resources res, Bitmap bitmap)
	{
		this.bitmap = bitmap;
		if (bitmap != null) paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	public abstract void applyGravity(int gravity, int width, int height, Rect bounds, Rect outRect);

	public float getCornerRadius() { return cornerRadius; }

	public void setCornerRadius(float radius) { cornerRadius = radius; invalidateSelf(); }

	//Recomputes where the bitmap goes once the bounds or gravity changed
	public void updateDstRect()
	{
		if (!applyGravity) return;
		int w = bitmap == null ? 0 : bitmap.getWidth(), h = bitmap == null ? 0 : bitmap.getHeight();
		applyGravity(gravity, w, h, getBounds(), dstRect);
		dstRectF.set(dstRect);
		if (bitmap != null && w > 0 && h > 0) {
			android.graphics.Matrix m = new android.graphics.Matrix();
			m.setTranslate(dstRectF.left, dstRectF.top);
			m.preScale(dstRectF.width() / w, dstRectF.height() / h);
			paint.getShader().setLocalMatrix(m);
		}
		applyGravity = false;
	}

	@Override
	protected void onBoundsChange(Rect bounds) { applyGravity = true; }

	@Override
	public void draw(Canvas canvas)
	{
		if (bitmap == null) return;
		updateDstRect();
		canvas.drawRoundRect(dstRectF, cornerRadius, cornerRadius, paint);
	}

	@Override
	public void setAlpha(int alpha) { paint.setAlpha(alpha); invalidateSelf(); }

	@Override
	public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); invalidateSelf(); }

	@Override
	public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
