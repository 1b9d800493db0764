package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * Stands in for appcompat's drop-down list view: a ListView that a pending state-refresh runnable
 * is kept on (TaskRunner kind 15 runs it once).
 */
public class ScrollableView extends ListView
{
	public Runnable scrollRunnable;

	public ScrollableView(Context context)
	{
		super(context);
	}

	@Override
	public void drawableStateChanged()
	{
		super.drawableStateChanged();
	}
}
