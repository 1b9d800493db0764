/*
 * Base for view animations: subclasses implement apply, and can use the shared AnimatorSet and a
 * duration that defaults to 500.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

import com.lanrino.ioioscript.Animate;

public abstract class AnimationEffect {
    public Animate animate;
    public long duration = 500;
    public final AnimatorSet animatorSet = new AnimatorSet();

    public abstract void apply(View view);
}
