package unnamed;

// Stand-in for appcompat's runnable that shows the action mode popup; TransitionCallback reads its host.
public class ActionModePopupRunnable implements Runnable
{
	public final ActionModeHost host;

	public ActionModePopupRunnable(ActionModeHost host) { this.host = host; }

	@Override
	public void run()
	{
		if (host.actionModePopup != null && host.subDecor != null)
			host.actionModePopup.showAtLocation(host.actionModeView, android.view.Gravity.TOP | android.view.Gravity.FILL_HORIZONTAL, 0, 0);
	}
}
