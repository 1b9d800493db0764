/*
 * Item animator that queues move and change animations, snaps views to their rest state when
 * animations are ended early, and tracks whether any work remains. animateMove and animateChange
 * first call prepareForAnimation, which ends earlier work for the holder. They then offset the
 * view so it still looks where it was, and add a MoveInfo or ChangeInfo to pendingMoves or
 * pendingChanges. endAnimation and endAnimations clear entries from the pending lists, the batch
 * lists of lists and the active-animation lists, resetting alpha to 1 and translation to 0 and
 * dispatching finished per record.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ItemAnimatorImpl extends ItemAnimator {

   /**
    * Shared by all instances and filled lazily from ValueAnimator's default interpolator on the
    * first prepareForAnimation.
    */
   public static TimeInterpolator interpolator;
   /**
    * Holders whose view animations are in flight; endAnimation drops a holder from each of these
    * four lists.
    */
   public ArrayList removeAnimations;
   public ArrayList addAnimations;
   public ArrayList changeAnimations;
   public ArrayList moveAnimations;
   /**
    * Each of these three holds inner lists (batches) of holders, MoveInfo or ChangeInfo records,
    * and a batch that empties is removed from its outer list.
    */
   public ArrayList additionsList;
   public ArrayList movesList;
   public ArrayList changesList;
   /**
    * Queued work that has not started: animateMove and animateChange append here, and the end
    * methods drain it.
    */
   public ArrayList pendingMoves;
   public ArrayList pendingRemovals;
   public ArrayList pendingAdditions;
   public ArrayList pendingChanges;
   public boolean running;

   /**
    * Cancels each holder's view animation, walking backwards; the list itself is not modified.
    */
   public static void cancelAll(ArrayList list) {
      for (int i = list.size() - 1; i >= 0; --i) {
         RecyclerView.ViewHolder item = (RecyclerView.ViewHolder) list.get(i);
         View animator = item.itemView;
         animator.animate().cancel();
      }

   }

   /**
    * Ends all known work for one holder. Its view animation is canceled, and matching queued and
    * batched moves and additions are ended, with the view reset and finished dispatched per match.
    * Its slots in change records are cleared, and it is dropped from the four active lists before
    * dispatchFinishedIfIdle runs.
    */
   @Override
   public final void endAnimation(RecyclerView.ViewHolder item) {
      ArrayList additions = this.additionsList;
      ArrayList moves = this.movesList;
      ArrayList changes = this.changesList;
      ArrayList pendingMoves = this.pendingMoves;
      View view = item.itemView;
      view.animate().cancel();

      // Walking indexes backwards keeps remove(i) from shifting entries not yet visited, so every
      // matching pending move is removed.
      for (int i = pendingMoves.size() - 1; i >= 0; --i) {
         MoveInfo info = (MoveInfo) pendingMoves.get(i);
         if (info.holder == item) {
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            this.dispatchAnimationFinished(item);
            pendingMoves.remove(i);
         }
      }

      this.removeFromChanges(this.pendingChanges, item);
      if (this.pendingRemovals.remove(item)) {
         view.setAlpha(1.0F);
         this.dispatchAnimationFinished(item);
      }

      if (this.pendingAdditions.remove(item)) {
         view.setAlpha(1.0F);
         this.dispatchAnimationFinished(item);
      }

      int i;
      for (i = changes.size() - 1; i >= 0; --i) {
         ArrayList list = (ArrayList) changes.get(i);
         this.removeFromChanges(list, item);
         if (list.isEmpty()) {
            changes.remove(i);
         }
      }

      for (i = moves.size() - 1; i >= 0; --i) {
         ArrayList list = (ArrayList) moves.get(i);
         int j = list.size() - 1;

         // Within each move batch only the first matching record is ended; break then moves on to
         // the next batch.
         while (j >= 0) {
            MoveInfo info = (MoveInfo) list.get(j);
            if (info.holder != item) {
               --j;
            } else {
               view.setTranslationY(0.0F);
               view.setTranslationX(0.0F);
               this.dispatchAnimationFinished(item);
               list.remove(j);
               if (list.isEmpty()) {
                  moves.remove(i);
               }
               break;
            }
         }
      }

      for (i = additions.size() - 1; i >= 0; --i) {
         ArrayList list = (ArrayList) additions.get(i);
         if (list.remove(item)) {
            view.setAlpha(1.0F);
            this.dispatchAnimationFinished(item);
            if (list.isEmpty()) {
               additions.remove(i);
            }
         }
      }

      // dispatchFinishedIfIdle acts only when isRunning finds all eleven lists empty after these
      // removals.
      this.addAnimations.remove(item);
      this.changeAnimations.remove(item);
      this.moveAnimations.remove(item);
      this.removeAnimations.remove(item);
      this.dispatchFinishedIfIdle();
   }

   /**
    * Forces all work to its end state. Pending moves, removals, additions and changes are finished
    * first; the batch lists and active animations are handled only while isRunning still reports
    * work.
    */
   @Override
   public final void endAnimations() {
      ArrayList changes = this.changesList;
      ArrayList additions = this.additionsList;
      ArrayList moves = this.movesList;
      ArrayList changeInfo = this.pendingChanges;
      ArrayList pendingRemovals = this.pendingRemovals;
      ArrayList pendingAdditions = this.pendingAdditions;
      ArrayList pendingMoves = this.pendingMoves;

      int i;
      MoveInfo moveInfo;
      for (i = pendingMoves.size() - 1; i >= 0; --i) {
         moveInfo = (MoveInfo) pendingMoves.get(i);
         View m = moveInfo.holder.itemView;
         m.setTranslationY(0.0F);
         m.setTranslationX(0.0F);
         this.dispatchAnimationFinished(moveInfo.holder);
         pendingMoves.remove(i);
      }

      for (i = pendingRemovals.size() - 1; i >= 0; --i) {
         RecyclerView.ViewHolder removal = (RecyclerView.ViewHolder) pendingRemovals.get(i);
         this.dispatchAnimationFinished(removal);
         pendingRemovals.remove(i);
      }

      for (i = pendingAdditions.size() - 1; i >= 0; --i) {
         RecyclerView.ViewHolder v = (RecyclerView.ViewHolder) pendingAdditions.get(i);
         v.itemView.setAlpha(1.0F);
         this.dispatchAnimationFinished(v);
         pendingAdditions.remove(i);
      }

      // Each change record ends both of its holders, and the whole pending list is cleared
      // afterwards rather than entry by entry.
      for (i = changeInfo.size() - 1; i >= 0; --i) {
         ChangeInfo change = (ChangeInfo) changeInfo.get(i);
         RecyclerView.ViewHolder prev = change.oldHolder;
         if (prev != null) {
            this.endChangeAnimation(change, prev);
         }

         RecyclerView.ViewHolder next = change.newHolder;
         if (next != null) {
            this.endChangeAnimation(change, next);
         }
      }

      changeInfo.clear();
      if (this.isRunning()) {
         int j;
         ArrayList list;
         // Emptied batches are removed by object, which works here because the batch removed is
         // the one at index i, and the inner loop then ends with j at -1.
         for (i = moves.size() - 1; i >= 0; --i) {
            list = (ArrayList) moves.get(i);

            for (j = list.size() - 1; j >= 0; --j) {
               moveInfo = (MoveInfo) list.get(j);
               View v = moveInfo.holder.itemView;
               v.setTranslationY(0.0F);
               v.setTranslationX(0.0F);
               this.dispatchAnimationFinished(moveInfo.holder);
               list.remove(j);
               if (list.isEmpty()) {
                  moves.remove(list);
               }
            }
         }

         for (i = additions.size() - 1; i >= 0; --i) {
            list = (ArrayList) additions.get(i);

            for (j = list.size() - 1; j >= 0; --j) {
               RecyclerView.ViewHolder item = (RecyclerView.ViewHolder) list.get(j);
               View itemView = item.itemView;
               itemView.setAlpha(1.0F);
               this.dispatchAnimationFinished(item);
               list.remove(j);
               if (list.isEmpty()) {
                  additions.remove(list);
               }
            }
         }

         for (i = changes.size() - 1; i >= 0; --i) {
            list = (ArrayList) changes.get(i);

            for (j = list.size() - 1; j >= 0; --j) {
               ChangeInfo change = (ChangeInfo) list.get(j);
               RecyclerView.ViewHolder ch = change.oldHolder;
               if (ch != null) {
                  this.endChangeAnimation(change, ch);
               }

               RecyclerView.ViewHolder ch1 = change.newHolder;
               if (ch1 != null) {
                  this.endChangeAnimation(change, ch1);
               }

               if (list.isEmpty()) {
                  changes.remove(list);
               }
            }
         }

         cancelAll(this.removeAnimations);
         cancelAll(this.moveAnimations);
         cancelAll(this.addAnimations);
         cancelAll(this.changeAnimations);
         ArrayList listeners = this.finishedListeners;
         if (listeners.size() > 0) {
            throw DebugLog.castError(0, listeners);
         } else {
            listeners.clear();
         }
      }
   }

   /**
    * True while any of the eleven lists holds an entry, whether queued, batched or actively
    * animating.
    */
   @Override
   public final boolean isRunning() {
      return !this.pendingAdditions.isEmpty() || !this.pendingChanges.isEmpty() || !this.pendingMoves.isEmpty() || !this.pendingRemovals.isEmpty() || !this.moveAnimations.isEmpty() || !this.removeAnimations.isEmpty() || !this.addAnimations.isEmpty() || !this.changeAnimations.isEmpty() || !this.movesList.isEmpty() || !this.additionsList.isEmpty() || !this.changesList.isEmpty();
   }

   public final void dispatchFinishedIfIdle() {
      if (!this.isRunning()) {
         ArrayList listeners = this.finishedListeners;
         if (listeners.size() > 0) {
            throw DebugLog.castError(0, listeners);
         }
         listeners.clear();
      }
   }

   /**
    * For each record, endChangeAnimation clears whichever slot holds the holder, and the record is
    * removed only when that succeeded and both slots are now null. Example: a record with old A
    * and new B keeps existing when B ends, and goes only once A ends too.
    */
   public final void removeFromChanges(ArrayList list, RecyclerView.ViewHolder holder) {

      for (int i = list.size() - 1; i >= 0; --i) {
         ChangeInfo info = (ChangeInfo) list.get(i);
         if (this.endChangeAnimation(info, holder) && info.oldHolder == null && info.newHolder == null) {
            list.remove(info);
         }
      }

   }

   /**
    * Returns false without changing anything when the holder is in neither slot. The new slot is
    * checked first, so when old and new are the same holder one call clears only the new slot. A
    * match resets alpha to 1 and translation to 0, then dispatches finished.
    */
   public final boolean endChangeAnimation(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
      if (changeInfo.newHolder == item) {
         changeInfo.newHolder = null;
      } else {
         if (changeInfo.oldHolder != item) {
            return false;
         }

         changeInfo.oldHolder = null;
      }

      View animating = item.itemView;
      animating.setAlpha(1.0F);
      animating.setTranslationX(0.0F);
      animating.setTranslationY(0.0F);
      this.dispatchAnimationFinished(item);
      return true;
   }

   /**
    * Applies the shared interpolator, then calls endAnimation so earlier queued records for the
    * holder are ended before a new one is added. That can reset the view's alpha and translation,
    * so callers read those values beforehand.
    */
   public final void prepareForAnimation(RecyclerView.ViewHolder item) {
      if (interpolator == null) {
         interpolator = new ValueAnimator().getInterpolator();
      }

      item.itemView.animate().setInterpolator(interpolator);
      this.endAnimation(item);
   }

   /**
    * Returns false after dispatching finished when there is nothing to move; otherwise it queues a
    * MoveInfo and returns true.
    */
   public final boolean animateMove(RecyclerView.ViewHolder item, int fromX, int fromY, int toX, int toY) {
      View view = item.itemView;
      // Adding the current translation starts the move from where the view is drawn, and it is
      // read before prepareForAnimation can reset it. Example: fromX 100 with translationX -20
      // gives 80; with toX 150, deltaX is 70 and the view is set to -70, so it is still drawn at
      // 80 after layout puts it at 150.
      fromX += (int) item.itemView.getTranslationX();
      fromY += (int) item.itemView.getTranslationY();
      this.prepareForAnimation(item);
      int deltaX = toX - fromX;
      int deltaY = toY - fromY;
      if (deltaX == 0 && deltaY == 0) {
         this.dispatchAnimationFinished(item);
         return false;
      } else {
         if (deltaX != 0) {
            view.setTranslationX(-deltaX);
         }

         if (deltaY != 0) {
            view.setTranslationY(-deltaY);
         }

         ArrayList moves = this.pendingMoves;
         MoveInfo moveInfo = new MoveInfo();
         moveInfo.holder = item;
         moveInfo.fromX = fromX;
         moveInfo.fromY = fromY;
         moveInfo.toX = toX;
         moveInfo.toY = toY;
         moves.add(moveInfo);
         return true;
      }
   }

   /**
    * A holder changing to itself is treated as a move. Otherwise both views are prepared, a
    * ChangeInfo with the pre- and post-layout positions is queued, and true is returned.
    */
   @Override
   public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
      int left = preLayoutInfo.left;
      int top = preLayoutInfo.top;
      int newLeft;
      int newTop;
      // When shouldIgnore() is true, the target is the pre-layout position, so no movement is animated.
      if (newHolder.shouldIgnore()) {
         newLeft = preLayoutInfo.left;
         newTop = preLayoutInfo.top;
      } else {
         newLeft = postLayoutInfo.left;
         newTop = postLayoutInfo.top;
      }

      if (oldHolder == newHolder) {
         return this.animateMove(oldHolder, left, top, newLeft, newTop);
      } else {
         // The old view's translation and alpha are saved and restored around prepareForAnimation,
         // because ending its earlier work may reset them.
         View prevView = oldHolder.itemView;
         float prevTranslationX = prevView.getTranslationX();
         float prevTranslationY = prevView.getTranslationY();
         float prevAlpha = prevView.getAlpha();
         this.prepareForAnimation(oldHolder);
         prevView.setTranslationX(prevTranslationX);
         prevView.setTranslationY(prevTranslationY);
         prevView.setAlpha(prevAlpha);
         View newView = newHolder.itemView;
         this.prepareForAnimation(newHolder);
         // Offsets the new view so it sits where the old view is drawn. Example: left 0, newLeft
         // 100 and old translationX 10 give -(100 - 0 - 10) = -90, so the new view laid out at 100
         // is drawn at 10.
         newView.setTranslationX(-(int) (newLeft - left - prevTranslationX));
         newView.setTranslationY(-(int) (newTop - top - prevTranslationY));
         newView.setAlpha(0.0F);
         ArrayList changeInfos = this.pendingChanges;
         ChangeInfo info = new ChangeInfo();
         info.oldHolder = oldHolder;
         info.newHolder = newHolder;
         info.fromX = left;
         info.fromY = top;
         info.toX = newLeft;
         info.toY = newTop;
         changeInfos.add(info);
         return true;
      }
   }
}
