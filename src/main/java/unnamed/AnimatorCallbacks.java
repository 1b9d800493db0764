/*
 * One AnimatorListenerAdapter serves several unrelated animation owners; the mode fixed at
 * construction decides both how target is cast and what each callback does. Any mode a callback
 * does not handle falls through to the adapter's default. Mode 5 forwards start, cancel and end to
 * an AnimationCallbackTarget, mode 1 fans start and end out to a drawable's callback list, and
 * mode 7 reacts only to repeats. Mode and target must match, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.Transition;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.ArrayList;

public final class AnimatorCallbacks extends AnimatorListenerAdapter {
   /**
    * Each value expects a particular target type, for example 2 a BottomSheetBehavior, 10 a
    * SideSheetBehavior and 12 a Transition.
    */
   public final int mode;
   public final Object target;

   public AnimatorCallbacks(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      switch (mode) {
         case 0: {
            // Cancel and end both clear the same two layout fields, so the layout is reset
            // whichever way the animation stops.
            ActionBarOverlayLayout layout = (ActionBarOverlayLayout)target;
            layout.C = null;
            layout.p = false;
         }
         break;
         case 5:
            ((AnimationCallbackTarget)target).onCancel();
            break;
         default:
            super.onAnimationCancel(animation);
      }
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      switch (mode) {
         case 0: {
            ActionBarOverlayLayout layout = (ActionBarOverlayLayout)target;
            layout.C = null;
            layout.p = false;
         }
         break;
         case 1: {
            AnimatedDrawable animatedVectorDrawableCompat = (AnimatedDrawable)target;
            // Iterating over a copy lets a callback add or remove callbacks during onEnd without
            // disturbing this loop or raising ConcurrentModificationException.
            ArrayList<AnimationCallback> callbacks = new ArrayList(animatedVectorDrawableCompat.callbacks);
            int size = callbacks.size();

            for(int i = 0; i < size; ++i) {
               ((AnimationCallback)callbacks.get(i)).onEnd(animatedVectorDrawableCompat);
            }
         }
         break;
         case 2: {
            BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior)target;
            bottomSheetBehavior.J(5);
            // Both the holder and the object it returns are checked for null before a layout pass
            // is requested.
            if (bottomSheetBehavior.a0 != null && bottomSheetBehavior.a0.get() != null) {
               ((View)bottomSheetBehavior.a0.get()).requestLayout();
            }
         }
         break;
         case 3: {
            LoopingAnimation loopingAnimation = (LoopingAnimation)target;
            // prepare runs before each restart, and restarting from every end makes the animation
            // repeat.
            loopingAnimation.prepare();
            loopingAnimation.animator.start();
         }
         break;
         case 4:
            ((ExpandableTransformationBehavior)target).h = null;
            break;
         case 5:
            ((AnimationCallbackTarget)target).onEnd();
            break;
         case 6:
            ((HideBottomViewOnScrollBehavior)target).o = null;
            break;
         case 8: {
            TranslatingView translatingView = (TranslatingView)target;
            translatingView.view.setTranslationY(0.0F);
            translatingView.setProgress(0.0F);
         }
         break;
         case 9: {
            View view = (View)target;
            // Only this mode tolerates a null target; the other modes would throw
            // NullPointerException on one.
            if (view != null) {
               view.setVisibility(View.VISIBLE);
            }
         }
         break;
         case 10: {
            SideSheetBehavior<?> sideSheetBehavior = (SideSheetBehavior)target;
            sideSheetBehavior.x(5);
            if (sideSheetBehavior.v != null && sideSheetBehavior.v.get() != null) {
               ((View)sideSheetBehavior.v.get()).requestLayout();
            }
         }
         break;
         case 11: {
            DelayedTaskHost delayedTaskHost = (DelayedTaskHost)target;
            // The field is cleared only if it still holds the animator that just ended, so a newer
            // animator assigned in the meantime is kept.
            if (delayedTaskHost.animator == animation) {
               delayedTaskHost.animator = null;
            }
         }
         break;
         case 12: {
            Transition tra = (Transition)target;
            tra.C();
            // Removing this listener means later runs of the same animator no longer call back
            // into the transition.
            animation.removeListener(this);
         }
         break;
         default:
            super.onAnimationEnd(animation);
      }

   }

   @Override
   public void onAnimationRepeat(Animator animation) {
      switch (mode) {
         case 7: {
            super.onAnimationRepeat(animation);
            ColorCyclingAnimator cyclingAnimator = (ColorCyclingAnimator)target;
            // The index advances one step per repeat and wraps, so with 3 colors it goes 2 → 0; an
            // empty color array would throw ArithmeticException.
            cyclingAnimator.colorIndex = (cyclingAnimator.colorIndex + 1) % cyclingAnimator.spec.indicatorColors.length;
            cyclingAnimator.colorChanged = true;
            break;
         }
         default:
            super.onAnimationRepeat(animation);
      }

   }

   @Override
   public void onAnimationStart(Animator animation) {
      switch (mode) {
         case 1: {
            AnimatedDrawable animatedVectorDrawableCompat = (AnimatedDrawable)target;
            ArrayList<AnimationCallback> callbacks = new ArrayList<>(animatedVectorDrawableCompat.callbacks);
            int size = callbacks.size();

            for(int i = 0; i < size; ++i) {
               ((AnimationCallback)callbacks.get(i)).onStart(animatedVectorDrawableCompat);
            }
         }
         break;
         case 5:
            ((AnimationCallbackTarget)target).onStart(animation);
            break;
         default:
         super.onAnimationStart(animation);
      }

   }
}
