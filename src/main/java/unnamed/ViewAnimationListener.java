package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lanrino.ioioscript.Animate;

/**
 * Ends a scale (kind 0), slide (kind 1) or the second half of a flip (kind 2). Scales and slides
 * do not fill after, so a view that scaled or slid out (the "ScaleTo..." and "SlideTo..." styles)
 * is hidden here, or it would jump back into place.
 */
public final class ViewAnimationListener implements Animation.AnimationListener {
    public final Animate animate;
    public final int kind;

    public ViewAnimationListener(Animate animate, int kind) {
        this.animate = animate;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        String type = animate.m_type == null ? "" : animate.m_type.toLowerCase();
        if (kind != 2 && type.matches("s(cale|lide)to.*")) animate.view.setVisibility(View.INVISIBLE);
        animate.onAnimationEnd(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
