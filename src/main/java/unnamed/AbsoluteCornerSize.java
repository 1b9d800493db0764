package unnamed;

import android.graphics.RectF;

// Stand-in for material's AbsoluteCornerSize: the same size whatever the bounds.
public final class AbsoluteCornerSize implements CornerSize
{
	public final float size;

	public AbsoluteCornerSize(float size) { this.size = size; }

	@Override
	public float getCornerSize(RectF bounds) { return size; }
}
