// Stand-in for constraintlayout ImageFilterView
package androidx.constraintlayout.utils.widget;

public class ImageFilterView extends android.widget.ImageView {
	public ImageFilterView(android.content.Context context) { super(context); }
}
