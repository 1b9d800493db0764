package unnamed;

import android.view.View;

// Stand-in for androidx.transition's ViewUtils: view calls made through one place.
public class ViewUtils
{
	public static void applyLayerType(int layerType, View view)
	{
		view.setLayerType(layerType, null);
	}
}
