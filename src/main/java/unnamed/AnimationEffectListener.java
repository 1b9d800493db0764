package unnamed;

import android.animation.Animator;

/**
 * Hands the effect's animator events on to the Animate that started it, which fires the script
 * callback at the end.
 */
public final class AnimationEffectListener implements Animator.AnimatorListener {
    public final AnimationEffect effect;

    public AnimationEffectListener(AnimationEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        effect.animate.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        effect.animate.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        effect.animate.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        effect.animate.onAnimationRepeat(animation);
    }
}
