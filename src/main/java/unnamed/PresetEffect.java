package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * The named view effects of AnimationManager, kinds 0 to 29 (bounce, fade, fall, flash, flips,
 * jelly, newspaper, rubberband, shakes and slides), as property animators run together.
 */
public final class PresetEffect extends AnimationEffect {
    public final int kind;

    public PresetEffect(int kind) {
        this.kind = kind;
    }

    /** One animator of view's property through values. */
    public static Animator prop(View view, String name, float... values) {
        return ObjectAnimator.ofFloat(view, name, values);
    }

    /** Runs the animators together in set. */
    public static void together(AnimationEffect effect, ArrayList<Animator> list) {
        effect.animatorSet.playTogether(list);
    }

    @Override
    public void apply(View v) {
        float w = v.getWidth(), h = v.getHeight();
        ArrayList<Animator> a = new ArrayList<>();
        switch (kind) {
            case 0: a.add(prop(v, "translationY", h, -30, 10, 0)); a.add(prop(v, "alpha", 0, 1, 1, 1)); break;
            case 1: a.add(prop(v, "translationY", 0, 0, -30, 0, -15, 0, 0)); break;
            case 2: a.add(prop(v, "translationX", -w, 30, -10, 0)); a.add(prop(v, "alpha", 0, 1, 1, 1)); break;
            case 3: a.add(prop(v, "translationX", w, -30, 10, 0)); a.add(prop(v, "alpha", 0, 1, 1, 1)); break;
            case 4: a.add(prop(v, "translationY", -h, 30, -10, 0)); a.add(prop(v, "alpha", 0, 1, 1, 1)); break;
            case 5: a.add(prop(v, "alpha", 0, 1)); break;
            case 6: a.add(prop(v, "alpha", 1, 0)); break;
            case 7:
            case 8: {
                // Falls out of its parent, turning as it goes for fallrotate.
                View p = (View) v.getParent();
                float dist = p != null ? p.getHeight() - v.getTop() : h;
                a.add(prop(v, "translationY", 0, dist));
                a.add(prop(v, "alpha", 1, 0));
                if (kind == 8) a.add(prop(v, "rotation", 0, 45));
                break;
            }
            case 9: a.add(prop(v, "alpha", 1, 0, 1, 0, 1)); break;
            case 10: v.setPivotY(h); a.add(prop(v, "rotationX", 90, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 11: a.add(prop(v, "rotationX", 90, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 12: a.add(prop(v, "rotationX", 0, 90)); a.add(prop(v, "alpha", 1, 0)); break;
            case 13: a.add(prop(v, "rotationX", 90, -15, 15, 0)); a.add(prop(v, "alpha", 0.25f, 0.5f, 0.75f, 1)); break;
            case 14: v.setPivotX(0); a.add(prop(v, "rotationY", -90, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 15: v.setPivotX(w); a.add(prop(v, "rotationY", 90, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 16: v.setPivotY(0); a.add(prop(v, "rotationX", -90, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 17: a.add(prop(v, "rotationY", 90, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 18: a.add(prop(v, "rotationY", 0, 90)); a.add(prop(v, "alpha", 1, 0)); break;
            case 19: a.add(prop(v, "rotationY", 90, -15, 15, 0)); a.add(prop(v, "alpha", 0.25f, 0.5f, 0.75f, 1)); break;
            case 20: a.add(prop(v, "scaleX", 1, 0.8f, 1.2f, 0.9f, 1.05f, 1)); a.add(prop(v, "scaleY", 1, 1.2f, 0.8f, 1.1f, 0.95f, 1)); break;
            case 21: a.add(prop(v, "rotation", 1080, 0)); a.add(prop(v, "scaleX", 0.1f, 1)); a.add(prop(v, "scaleY", 0.1f, 1)); a.add(prop(v, "alpha", 0, 1)); break;
            case 22: a.add(prop(v, "scaleX", 1, 1.25f, 0.75f, 1.15f, 1)); a.add(prop(v, "scaleY", 1, 0.75f, 1.25f, 0.85f, 1)); break;
            case 23: a.add(prop(v, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)); break;
            case 24: a.add(prop(v, "translationY", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)); break;
            case 25: a.add(prop(v, "translationY", h, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 26: a.add(prop(v, "translationY", 0, h)); a.add(prop(v, "alpha", 1, 0)); break;
            case 27: a.add(prop(v, "translationX", -w, 0)); a.add(prop(v, "alpha", 0, 1)); break;
            case 28: a.add(prop(v, "translationX", 0, -w)); a.add(prop(v, "alpha", 1, 0)); break;
            case 29: a.add(prop(v, "translationX", w, 0)); a.add(prop(v, "alpha", 0, 1)); break;
        }
        together(this, a);
    }
}
