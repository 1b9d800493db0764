package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.DSNotifyService;

/**
 * Kind 2: the "<label>_OnNotifyCmd" receiver of DSNotifyService. Extra "cmd" "cancel" removes the
 * notification with extra "key"; "cancelall" removes all.
 */
public final class ScriptState extends BroadcastReceiver
{
	public final Object target;
	public final int kind;

	public ScriptState(Object target, int kind)
	{
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		DSNotifyService service = (DSNotifyService)target;
		String cmd = intent.getStringExtra("cmd");
		if(App.log) Log.d("Nxt", "OnNotifyCmd: " + cmd);
		if("cancel".equals(cmd)) service.cancelNotification(intent.getStringExtra("key"));
		else if("cancelall".equals(cmd)) service.cancelAllNotifications();
	}
}
