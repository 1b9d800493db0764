package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lanrino.ioioscript.Animate;

/**
 * Ends a fade: the view stays hidden after fading out and shown after fading in, since the
 * animation does not fill after, then the script callback fires: once for a crossfade, whose
 * children fade out and in together, at the end of the fade in.
 */
public final class FadeAnimationListener implements Animation.AnimationListener {
    public final Animate animate;
    public final View view;
    public final boolean fadingOut;

    public FadeAnimationListener(Animate animate, View view, boolean fadingOut) {
        this.animate = animate;
        this.view = view;
        this.fadingOut = fadingOut;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A view fading in must be visible while it fades.
        if (!fadingOut) view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(fadingOut ? View.INVISIBLE : View.VISIBLE);
        if (!fadingOut || view == animate.view) animate.onAnimationEnd(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
