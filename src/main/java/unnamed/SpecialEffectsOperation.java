package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for a fragment special-effects operation: the state its fragment's view ends in
 * (0 removed, 1 visible, 2 gone, 3 invisible).
 */
public class SpecialEffectsOperation
{
	public static final class Fragment
	{
		public View view;
	}

	public int finalState;
	public Fragment fragment;

	//Puts the view in the given end state.
	public static void applyState(int state, View view)
	{
		if (state == 0) {
			if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
		}
		else view.setVisibility(state == 1 ? View.VISIBLE : state == 2 ? View.GONE : View.INVISIBLE);
	}
}
