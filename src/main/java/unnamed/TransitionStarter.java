package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import androidx.transition.Transition;

import java.util.ArrayList;

public final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
   public Transition mTransition;
   public ViewGroup mViewGroup;

   @Override
   // android.view.ViewTreeObserver$OnPreDrawListener
   public boolean onPreDraw() {
       Transition transition = this.mTransition;
       this.mViewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
       this.mViewGroup.removeOnAttachStateChangeListener(this);
       // remove returns false when the group is no longer pending, for example after a detach, and
       // drawing then simply proceeds. Returning true from onPreDraw always lets the frame draw.
       if (!TransitionManagerUtil.pendingTransitions.remove(this.mViewGroup)) {
           return true;
       }
       final IndexedSource runningTransitions = TransitionManagerUtil.getRunningTransitions();
       ArrayList<Transition> currentList = (ArrayList) runningTransitions.getOrDefault(this.mViewGroup, null);
       ArrayList<Transition> previousList = null;
       // The running list is created the first time this group has a transition. Otherwise a copy
       // of the older entries is taken before the new transition is added, so the loop at 713
       // calls O only on earlier transitions.
       if (currentList == null) {
           currentList = new ArrayList<>();
           runningTransitions.put(this.mViewGroup, currentList);
      }
      else {
           if (currentList.size() > 0) {
               previousList = new ArrayList<>(currentList);
          }
      }

       currentList.add(transition);
       transition.a(new TransitionCleanupListener(this, runningTransitions));
       transition.x(mViewGroup, false);
       if (previousList != null) {
           for (Transition running : previousList) {
               running.O(mViewGroup);
           }
       }

        // q and r are rebuilt as parallel lists. Index i of q holds start values and index i of r
        // the end values of the same pairing, with null on the side that had no match.
        transition.q = new ArrayList<>();
        transition.r = new ArrayList<>();
       TransitionValuesMaps startBus = transition.m;
       TransitionValuesMaps endBus = transition.n;
       // Working copies of the view-keyed start and end maps. Each match removes its entries, so a
       // view pairs at most once and whatever remains afterwards counts as unmatched.
       SimpleIndexedSource unmatchedStart = new IndexedSource((IndexedSource) startBus.viewValues);
       SimpleIndexedSource unmatchedEnd = new IndexedSource((IndexedSource) endBus.viewValues);
       int matchIndex = 0;
       while (true) {
           // p gives the order of the matching passes. Earlier passes win because their views are
           // gone before later passes look. Example: p = {2, 1} pairs by name first and then by
           // identical view.
           int[] matchOrder = transition.p;
           if (matchIndex >= matchOrder.length) {
               break;
           }
           switch (matchOrder[matchIndex]) {
               case 1: {
                   // pair the same view instance on both sides
                   for (int index = unmatchedStart.size - 1; index >= 0; index--) {
                       View view = (View) unmatchedStart.keyAt(index);
                       if (view != null && transition.J(view)) {
                           CapturedValues end = (CapturedValues) unmatchedEnd.remove(view);
                           if (end != null && transition.J(end.view)) {
                               CapturedValues start = (CapturedValues) unmatchedStart.removeAt(index);
                               transition.q.add(start);
                               transition.r.add(end);
                           }
                       }
                   }
                   break;
               }
               case 2: {
                   // pair views stored under the same key
                   SimpleIndexedSource startNamed = (IndexedSource) startBus.nameValues;
                   SimpleIndexedSource endNamed = (IndexedSource) endBus.nameValues;
                   int namedCount = startNamed.size;
                   for (int index = 0; index < namedCount; index++) {
                       View startView = (View) startNamed.valueAt(index);
                       if (startView != null && transition.J(startView)) {
                           // The end view is found by the same key as the start entry. Both views
                           // must pass J and must still be unmatched in the working copies.
                           View endView = (View) endNamed.getOrDefault(startNamed.keyAt(index), null);
                           if (endView != null && transition.J(endView)) {
                               CapturedValues start = (CapturedValues) unmatchedStart.getOrDefault(startView, null);
                               CapturedValues end = (CapturedValues) unmatchedEnd.getOrDefault(endView, null);
                               if (start != null && end != null) {
                                   transition.q.add(start);
                                   transition.r.add(end);
                                   unmatchedStart.remove(startView);
                                   unmatchedEnd.remove(endView);
                               }
                           }
                       }
                   }
                   break;
               }
               case 3: {
                   // pair views stored under the same int key
                   SparseArray startIds = (SparseArray) startBus.idValues;
                   SparseArray endIds = (SparseArray) endBus.idValues;
                   int idCount = startIds.size();
                   for (int index = 0; index < idCount; index++) {
                       View startView = (View) startIds.valueAt(index);
                       if (startView != null && transition.J(startView)) {
                           View endView = (View) endIds.get(startIds.keyAt(index));
                           if (endView != null && transition.J(endView)) {
                               CapturedValues start = (CapturedValues) unmatchedStart.getOrDefault(startView, null);
                               CapturedValues end = (CapturedValues) unmatchedEnd.getOrDefault(endView, null);
                               if (start != null && end != null) {
                                   transition.q.add(start);
                                   transition.r.add(end);
                                   unmatchedStart.remove(startView);
                                   unmatchedEnd.remove(endView);
                               }
                           }
                       }
                   }
                   break;
               }
               case 4: {
                   // pair views stored under the same long key
                   LongIndexedArray startItems = (LongIndexedArray) startBus.itemIdValues;
                   LongIndexedArray endItems = (LongIndexedArray) endBus.itemIdValues;
                   int itemCount = startItems.size();
                   for (int index = 0; index < itemCount; index++) {
                       View startView = (View) startItems.valueAt(index);
                       if (startView != null && transition.J(startView)) {
                           // keys is indexed directly here, so pending garbage is compacted with
                           // gc first to keep the index aligned with valueAt.
                           if (startItems.garbage) {
                               startItems.gc();
                           }
                           View endView = (View) endItems.get(startItems.keys[index], null);
                           if (endView != null && transition.J(endView)) {
                               CapturedValues start = (CapturedValues) unmatchedStart.getOrDefault(startView, null);
                               CapturedValues end = (CapturedValues) unmatchedEnd.getOrDefault(endView, null);
                               if (start != null && end != null) {
                                   transition.q.add(start);
                                   transition.r.add(end);
                                   unmatchedStart.remove(startView);
                                   unmatchedEnd.remove(endView);
                               }
                           }
                       }
                   }
                   break;
               }
           }
           matchIndex++;
       }
        // Start-only leftovers are added with null on the end side, then end-only leftovers with
        // null on the start side. Each one must still pass J.
        for (int index = 0; index < unmatchedStart.size; index++) {
            CapturedValues start = (CapturedValues) unmatchedStart.valueAt(index);
            if (transition.J(start.view)) {
                transition.q.add(start);
                transition.r.add(null);
            }
        }
        for (int index = 0; index < unmatchedEnd.size; index++) {
            CapturedValues end = (CapturedValues) unmatchedEnd.valueAt(index);
            if (transition.J(end.view)) {
                transition.r.add(end);
                transition.q.add(null);
            }
        }
        // Each entry maps an animator to its RunningAnimationInfo. The loop runs backwards because
        // entries can be removed while it walks.
        final SimpleIndexedSource runningAnimators = Transition.F();
        int animatorCount = runningAnimators.size;

        WindowId windowId = mViewGroup.getWindowId();

        for (int index = animatorCount - 1; index >= 0; index--) {
            Animator animator = (Animator) runningAnimators.keyAt(index);
            if (animator != null) {
                RunningAnimationInfo info = (RunningAnimationInfo) runningAnimators.getOrDefault(animator, null);
                if (info != null) {
                    Transition owner = info.transition;
                    View view = info.view;
                    // Only animators whose views belong to the same window as this group are
                    // considered.
                    if (view != null && windowId.equals(info.windowId)) {
                        CapturedValues oldValues = info.values;
                        CapturedValues start = transition.H(view, true);
                        CapturedValues end = transition.D(view, true);
                        // When H and D both give null, the view's end values are read straight
                        // from n's view-keyed map instead.
                        if (start == null && end == null) {
                            end = (CapturedValues) ((IndexedSource) transition.n.viewValues).getOrDefault(view, null);
                        }
                        if ((start != null || end != null) && owner.I(oldValues, end)) {
                            owner.E().getClass();
                            if (!animator.isRunning() && !animator.isStarted()) {
                                runningAnimators.remove(animator);
                            }
                            else {
                                animator.cancel();
                            }
                        }
                    }
                }
            }
        }
        // B runs only after pairing and animator cleanup, using both value maps and the freshly
        // built q and r lists; P follows.
        transition.B(mViewGroup, transition.m, transition.n, transition.q, transition.r);
        transition.P();

        return true;
   }

    @Override  // android.view.View$OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view0) {
    }

    @Override  // android.view.View$OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View v) {
        // Detaching undoes registration the same way onPreDraw does and drops the group from
        // pendingTransitions. It then calls O on every transition already running for the group
        // and finally y(true) on the transition that never started.
        View root = this.mViewGroup;
        root.getViewTreeObserver().removeOnPreDrawListener(this);
        root.removeOnAttachStateChangeListener(this);
        TransitionManagerUtil.pendingTransitions.remove(this.mViewGroup);
        ArrayList<Transition> runningList = (ArrayList) TransitionManagerUtil.getRunningTransitions().getOrDefault(this.mViewGroup, null);
        if (runningList != null && runningList.size() > 0) {
            for (Transition running : runningList) {
                running.O(this.mViewGroup);
            }
        }

        this.mTransition.y(true);
    }
}
