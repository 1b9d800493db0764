// Stand-in for constraintlayout's ImageFilterView: an ImageView with corner rounding values.
package androidx.constraintlayout.utils.widget;

import android.content.Context;
import android.widget.ImageView;

public class ImageFilterView extends ImageView
{
	public float m;	//rounding as a fraction of the shorter side
	public float n;	//rounding radius in px

	public ImageFilterView(Context context) { super(context); }
}
