package unnamed;

import android.view.View;

/**
 * Stands in for the view property animator listener.
 */
public interface ViewListener
{
	void onAnimationStart(View view);
	void onAnimationEnd(View view);
	void onAnimationCancel(View view);
}
