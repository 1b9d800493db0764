package unnamed;

import android.view.View;

/**
 * Stands in for a view animation's set-up step, run on the view before its animator starts.
 */
public interface ViewAnimationTask
{
	void prepare(View view);
}
