package unnamed;

import android.graphics.RectF;

// Stand-in for material's CornerSize: a corner's size for given bounds.
public interface CornerSize
{
	float getCornerSize(RectF bounds);
}
