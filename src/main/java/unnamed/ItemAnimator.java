package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Stand-in for recyclerview's RecyclerView.ItemAnimator: the animations a subclass runs, and the
// listener told when one item's animation is done.
public abstract class ItemAnimator extends ItemAnimatorBase {
	public FinishListener listener;
	public final ArrayList finishedListeners = new ArrayList();

	/** Told when an item's animation ends (the recycler view recycles the holder). */
	public interface FinishListener {
		void onAnimationFinished(RecyclerView.ViewHolder holder);
	}

	public final void dispatchAnimationFinished(RecyclerView.ViewHolder holder) {
		if (listener != null) listener.onAnimationFinished(holder);
	}

	public abstract void endAnimation(RecyclerView.ViewHolder holder);

	public abstract void endAnimations();

	public abstract boolean isRunning();

	public abstract boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);
}
