package unnamed;

import android.view.View;

//Stand-in for a material fade helper: the view whose alpha an animator drives.
public class FadingViewWrapper
{
	public View view;
}
