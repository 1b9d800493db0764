package unnamed;

import android.view.View;

import java.util.HashMap;

// Stand-in for androidx.transition's TransitionValues: a view's properties captured at one end.
public class CapturedValues
{
	public final View view;
	public final HashMap values = new HashMap();

	public CapturedValues(View view) { this.view = view; }
}
