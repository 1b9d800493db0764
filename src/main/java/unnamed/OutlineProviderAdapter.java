package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

//Stand-in for material's outline providers (merged; kind 2 = a ShapeableDelegate's mask bounds).
public final class OutlineProviderAdapter extends ViewOutlineProvider
{
	public final Object target;
	public final int kind;

	public OutlineProviderAdapter(Object target, int kind)
	{
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void getOutline(View view, Outline outline)
	{
		if (kind == 2 && !((ClipOutlineStrategy) target).maskBounds.isEmpty()) {
			Rect r = new Rect();
			((ClipOutlineStrategy) target).maskBounds.roundOut(r);
			outline.setRect(r);
		}
		else ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
	}
}
