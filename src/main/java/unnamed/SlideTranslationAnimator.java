/*
 * Computes a slide translation by shifting a view's current Y translation by its parent's full
 * height.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class SlideTranslationAnimator extends TransitionBase
{
    public final int direction;
    
    public SlideTranslationAnimator(final int direction) {
        this.direction = direction;
    }
    
    @Override
    public float calculateTranslation(final ViewGroup viewGroup, final View view) {
        // Direction 0 moves up and any other value moves down; with translationY 0 and a parent
        // 800 high, the results are -800 and 800.
        switch (this.direction) {
            case 0: {
                return view.getTranslationY() - viewGroup.getHeight();
            }
            default: {
                return view.getTranslationY() + viewGroup.getHeight();
            }
        }
    }
}
