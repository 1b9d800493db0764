package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a "system" dialog's content frame: touches its children leave are kept there, so they
 * don't reach what lies behind the dialog.
 */
public final class BlockingTouchListener implements View.OnTouchListener
{
	public final int kind;

	public BlockingTouchListener(int kind)
	{
		this.kind = kind;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
