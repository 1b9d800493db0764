package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for appcompat's ActionBarContextView: the bar an action mode shows its items in.
public class ActionModeBar extends FrameLayout
{
	public ActionModeBar(Context context) { super(context); }

	//Drops the finished mode's views
	public void killMode() { removeAllViews(); }
}
