package unnamed;

import android.graphics.drawable.ColorDrawable;

//Stand-in for material MaterialShapeDrawable as the app bar uses it: a fill with an elevation.
public class ElevationDrawable extends ColorDrawable
{
	public float elevation;

	public void setElevation(float elevation)
	{
		if (this.elevation != elevation) {
			this.elevation = elevation;
			invalidateSelf();
		}
	}
}
