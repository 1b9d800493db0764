package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver registration from Android O on, where the exported flag must be given
 * (2 = RECEIVER_EXPORTED, 4 = RECEIVER_NOT_EXPORTED).
 */
public final class ReceiverCompat
{
	//Other apps (the IDE, user apps, system) send these, so they are exported.
	public static Intent registerReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter) { return ctx.registerReceiver(receiver, filter, 2); }
	public static Intent registerForAppCmd(Context ctx, BroadcastReceiver receiver, IntentFilter filter) { return ctx.registerReceiver(receiver, filter, 2); }
	public static Intent registerForDsCmd(Context ctx, BroadcastReceiver receiver, IntentFilter filter) { return ctx.registerReceiver(receiver, filter, 2); }
	public static Intent registerIncoming(Context ctx, BroadcastReceiver receiver, IntentFilter filter) { return ctx.registerReceiver(receiver, filter, 2); }

	//Only the app's own pending intents report sent and delivered SMS.
	public static Intent registerSent(Context ctx, BroadcastReceiver receiver, IntentFilter filter) { return ctx.registerReceiver(receiver, filter, 4); }
	public static Intent registerDelivered(Context ctx, BroadcastReceiver receiver, IntentFilter filter) { return ctx.registerReceiver(receiver, filter, 4); }

	public static void startForegroundService(Context ctx, Intent intent) { ctx.startForegroundService(intent); }
}
