/*
 * The target type is fixed by mode: 0 expects an ActionModePopupRunnable, 1 an ActionModeHost, and
 * any other value an ActionModeCallbackWrapper. Modes 0 and 1 show the view on start and reset
 * alpha on end. Other modes do nothing on start; on end they hide the view, dismiss the popup or
 * refresh insets, end the mode and refresh the subDecor insets.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Animation listener for the action mode view: makes the view visible when the
 * animation starts and releases the running fade animation when it ends.
 */
public final class TransitionCallback extends BaseTransition
{
	public final int mode;
	public final Object target;
	/**
	 * A target whose type does not match mode makes the casts in both callbacks throw
	 * ClassCastException.
	 */
	public TransitionCallback(final Object target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onAnimationStart()
	{
		switch(mode)
		{
		case 0:
			((ActionModePopupRunnable) target).host.actionModeView.setVisibility(View.VISIBLE);
			break;
		case 1:
		{
			ActionModeHost view = (ActionModeHost) target;
			view.actionModeView.setVisibility(View.VISIBLE);
			if (view.actionModeView.getParent() instanceof View) {
				View parent = (View) view.actionModeView.getParent();
				ViewTags.requestApplyInsets(parent);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onAnimationEnd()
	{
		switch(mode)
		{
		case 0:
		{
			ActionModeHost view = ((ActionModePopupRunnable) target).host;
			view.actionModeView.setAlpha(1F);
			view.fadeAnimator.setListener(null);
			// fadeAnimator must be non-null when the animation ends; after this line it is null,
			// so a second end call throws NullPointerException.
			view.fadeAnimator = null;
			break;
		}
		case 1:
		{
			ActionModeHost view = (ActionModeHost) target;
			view.actionModeView.setAlpha(1F);
			view.fadeAnimator.setListener(null);
			view.fadeAnimator = null;
			break;
		}
		default:
		{
			ActionModeHost view = (ActionModeHost) ((ActionModeCallbackWrapper) target).host;
			view.actionModeView.setVisibility(View.GONE);
			PopupWindow popupWindow = view.actionModePopup;
			// Insets are requested from the parent only when no popup is shown.
			if (popupWindow != null) {
				popupWindow.dismiss();
			} else if (view.actionModeView.getParent() instanceof View) {
				View parent = (View) view.actionModeView.getParent();
				ViewTags.requestApplyInsets(parent);
			}
			view.actionModeView.killMode();
			view.fadeAnimator.setListener(null);
			view.fadeAnimator = null;
			ViewGroup viewGroup = view.subDecor;
			ViewTags.requestApplyInsets(viewGroup);

			break;
		}}
	}
}
