// Stand-in for the support library's CardView: a FrameLayout with a rounded, coloured, raised background.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout
{
	private final GradientDrawable mBackground = new GradientDrawable();

	public CardView(Context context) { this(context, null); }
	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackground.setColor(0xffffffff);
		mBackground.setCornerRadius(2 * context.getResources().getDisplayMetrics().density);
		setBackground(mBackground);
		setClipToOutline(true);
		setElevation(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setCardBackgroundColor(int color) { mBackground.setColor(color); }
	public void setRadius(float radius) { mBackground.setCornerRadius(radius); }
	public void setCardElevation(float elevation) { setElevation(elevation); }
}
