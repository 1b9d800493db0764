package unnamed;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for androidx.transition's Slide.CalculateSlide: where a sliding view starts or ends.
public abstract class TransitionBase
{
	public abstract float calculateTranslation(ViewGroup sceneRoot, View view);
}
