package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.lanrino.ioioscript.Animate;
import com.lanrino.ioioscript.Rotate3dAnimation;

/**
 * Second half of Animate.flipView, posted when the first half ends: swaps which child shows and
 * turns the shown one back from edge-on to flat. rotY -1 brings the front child back.
 */
public final class LayoutRunnable implements Runnable {
    public final Animate animate;
    public final ViewGroup parent;
    public final View back;
    public final View front;
    public final int rotY;
    public final int duration;

    public LayoutRunnable(Animate animate, ViewGroup parent, View back, View front, int rotY, int duration) {
        this.animate = animate;
        this.parent = parent;
        this.back = back;
        this.front = front;
        this.rotY = rotY;
        this.duration = duration;
    }

    @Override
    public void run() {
        View shown;
        if (rotY > -1) {
            front.setVisibility(View.GONE);
            shown = back;
        } else {
            back.setVisibility(View.GONE);
            shown = front;
        }
        shown.setVisibility(View.VISIBLE);

        Rotate3dAnimation flip = new Rotate3dAnimation(rotY > -1 ? 90.0f : -90.0f, 0.0f,
                shown.getWidth() / 2.0f, shown.getHeight() / 2.0f, 610.0f, false);
        flip.setDuration(duration);
        flip.setFillAfter(true);
        flip.setInterpolator(new DecelerateInterpolator());
        // Kind 2: the flip, which leaves its view shown.
        flip.setAnimationListener(new ViewAnimationListener(animate, 2));
        shown.startAnimation(flip);
    }
}
