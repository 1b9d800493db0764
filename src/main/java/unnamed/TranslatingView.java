package unnamed;

import android.view.View;

//Stand-in for a material sheet helper: a view slid on Y with a progress value.
public class TranslatingView
{
	public View view;
	public float progress;

	public void setProgress(float progress)
	{
		this.progress = progress;
	}
}
