package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Starts one batch of item animations (kind 0 moves, 1 changes, 2 additions) and drops the batch
 * from its list: views slide back to no translation, new and added views fade in, old ones out.
 */
public final class AnimatorStarter implements Runnable
{
	public final ItemAnimatorImpl owner;
	public final ArrayList batch;
	public final int kind;

	public AnimatorStarter(ItemAnimatorImpl owner, ArrayList batch, int kind)
	{
		this.owner = owner;
		this.batch = batch;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		for (Object o : batch) {
			if (kind == 0) {
				MoveInfo m = (MoveInfo) o;
				animate(m.holder, owner.moveAnimations, owner.moveDuration, 1.0f, 0, 0);
			}
			else if (kind == 1) {
				ChangeInfo c = (ChangeInfo) o;
				if (c.oldHolder != null)
					animate(c.oldHolder, owner.changeAnimations, owner.changeDuration, 0.0f, c.toX - c.fromX, c.toY - c.fromY);
				if (c.newHolder != null)
					animate(c.newHolder, owner.changeAnimations, owner.changeDuration, 1.0f, 0, 0);
			}
			else animate((RecyclerView.ViewHolder) o, owner.addAnimations, owner.addDuration, 1.0f, 0, 0);
		}
		batch.clear();
		(kind == 0 ? owner.movesList : kind == 1 ? owner.changesList : owner.additionsList).remove(batch);
	}

	//Runs one view to the given alpha and translation, then resets it and reports its holder.
	void animate(final RecyclerView.ViewHolder holder, final ArrayList running, long duration, float alpha, int dx, int dy)
	{
		final View view = holder.itemView;
		final ViewPropertyAnimator anim = view.animate();
		running.add(holder);
		anim.setDuration(duration).alpha(alpha).translationX(dx).translationY(dy).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a)
			{
				anim.setListener(null);
				view.setAlpha(1.0f);
				view.setTranslationX(0);
				view.setTranslationY(0);
				owner.dispatchAnimationFinished(holder);
				running.remove(holder);
				owner.dispatchFinishedIfIdle();
			}
		}).start();
	}
}
