package unnamed;

import android.graphics.RectF;
import android.widget.FrameLayout;

//Stand-in for material ShapeableDelegate: how a shaped layout clips its children, and to what bounds.
public abstract class ClipOutlineStrategy
{
	public boolean outlineClipDisabled;
	public final RectF maskBounds = new RectF();

	public abstract void clipToOutline(FrameLayout layout);

	public abstract boolean isClipToOutline();
}
