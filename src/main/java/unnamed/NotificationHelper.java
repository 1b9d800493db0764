package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification channel calls of Android O and later, kept apart from code that runs on older
 * versions.
 */
public final class NotificationHelper
{
	//A quiet channel: the service notification is there all the time.
	public static NotificationChannel createChannel(String id, String name)
	{
		return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
	}

	public static void configureChannel(NotificationChannel channel)
	{
		channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
	}

	public static void configureChannelFlags(NotificationChannel channel)
	{
		channel.enableLights(false);
		channel.enableVibration(false);
		channel.setShowBadge(false);
		channel.setSound(null, null);
	}

	public static Notification.Builder createBuilder(Context ctx, String channelId)
	{
		return new Notification.Builder(ctx, channelId);
	}
}
