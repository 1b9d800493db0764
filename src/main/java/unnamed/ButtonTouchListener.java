package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a dialog button's pressed colour while touched (which: 0 negative, 1 positive, 2 neutral).
 */
public final class ButtonTouchListener implements View.OnTouchListener
{
	public final int pressedColour;
	public final int which;
	public final long bgHex;	// -1: the button keeps its own background

	public ButtonTouchListener(int pressedColour, int which, long bgHex)
	{
		this.pressedColour = pressedColour;
		this.which = which;
		this.bgHex = bgHex;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) v.setBackgroundColor(pressedColour);
		else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && bgHex > -1)
			v.setBackgroundColor((int)bgHex);
		// Not consumed, so the button still gets its click
		return false;
	}
}
