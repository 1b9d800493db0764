package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.lanrino.ioioscript.NotifyClickAct;

/**
 * The yes (kind 0) and no (kind 1) buttons of NotifyClickAct's "cancel download?" prompt. Yes
 * removes the notification whose id came as the intent's action.
 */
public final class NotifyButtonListener implements View.OnClickListener
{
	public final NotifyClickAct activity;
	public final int kind;

	public NotifyButtonListener(NotifyClickAct activity, int kind)
	{
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(View v)
	{
		if (kind == 0)
		{
			NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(activity.actionId);
		}
		activity.finish();
	}
}
