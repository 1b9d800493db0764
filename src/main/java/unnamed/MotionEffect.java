package unnamed;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;

import static unnamed.PresetEffect.prop;

/**
 * The named view effects of AnimationManager, kinds 0 to 15 (slides, swing, tada and the zooms),
 * as property animators run together.
 */
public final class MotionEffect extends AnimationEffect {
    public final int kind;

    public MotionEffect(int kind) {
        this.kind = kind;
    }

    @Override
    public void apply(View v) {
        float w = v.getWidth(), h = v.getHeight();
        ArrayList<Animator> a = new ArrayList<>();
        switch (kind) {
            case 0: a.add(prop(v, "translationX", 0, w)); a.add(prop(v, "alpha", 1, 0)); break;
            case 1: a.add(prop(v, "translationY", -h, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 2: a.add(prop(v, "translationY", 0, -h)); a.add(prop(v, "alpha", 1, 0)); break;
            case 3: a.add(prop(v, "rotation", 0, 10, -10, 6, -6, 3, -3, 0)); break;
            case 4:
                a.add(prop(v, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1));
                a.add(prop(v, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1));
                a.add(prop(v, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
                break;
            case 5: zoom(v, a, 0.1f, 1, 0, 0, h, 0); break;
            case 6: zoom(v, a, 0.3f, 1, 0, 0, 0, 0); break;
            case 7: zoom(v, a, 1, 1.5f, 0, 0, 0, 0); break;
            case 8: zoom(v, a, 0.1f, 1, -w, 0, 0, 0); break;
            case 9: zoom(v, a, 0.1f, 1, w, 0, 0, 0); break;
            case 10: zoom(v, a, 0.1f, 1, 0, 0, -h, 0); break;
            case 11: zoom(v, a, 1, 0.1f, 0, 0, 0, h); break;
            case 12: zoom(v, a, 1, 0.3f, 0, 0, 0, 0); break;
            case 13: zoom(v, a, 1, 0.1f, 0, -w, 0, 0); break;
            case 14: zoom(v, a, 1, 0.1f, 0, w, 0, 0); break;
            case 15: zoom(v, a, 1, 0.1f, 0, 0, 0, -h); break;
        }
        PresetEffect.together(this, a);
    }

    /** Scales from s0 to s1 while moving from (x0,y0) to (x1,y1); growing fades in, shrinking fades out. */
    public static void zoom(View v, ArrayList<Animator> a, float s0, float s1, float x0, float x1, float y0, float y1) {
        a.add(prop(v, "scaleX", s0, s1));
        a.add(prop(v, "scaleY", s0, s1));
        if (x0 != x1) a.add(prop(v, "translationX", x0, x1));
        if (y0 != y1) a.add(prop(v, "translationY", y0, y1));
        a.add(s1 > s0 && s1 == 1 ? prop(v, "alpha", 0, 1) : prop(v, "alpha", 1, 0));
    }
}
