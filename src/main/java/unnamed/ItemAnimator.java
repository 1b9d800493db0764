package unnamed;

import java.util.ArrayList;

// Stand-in for recyclerview's RecyclerView.ItemAnimator: the animations a subclass runs, and the
// listener told when one item's animation is done.
public abstract class ItemAnimator extends ItemAnimatorBase {
	public FinishListener listener;
	public final ArrayList finishedListeners = new ArrayList();

	/** Told when an item's animation ends (the recycler view recycles the holder). */
	public interface FinishListener {
		void onAnimationFinished(androidx.recyclerview.widget.l holder);
	}

	public final void dispatchAnimationFinished(androidx.recyclerview.widget.l holder) {
		if (listener != null) listener.onAnimationFinished(holder);
	}

	public abstract void endAnimation(androidx.recyclerview.widget.l holder);

	public abstract void endAnimations();

	public abstract boolean isRunning();

	public abstract boolean animateChange(androidx.recyclerview.widget.l oldHolder, androidx.recyclerview.widget.l newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);
}
