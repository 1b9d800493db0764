package com.lanrino.ioioscript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.Locale;

import unnamed.DrawerResources;

/**
 * A status-bar notification. Touching it opens the app with the notification's id in the intent
 * (read back as IOIOScript.m_appNotifyID).
 */
public class NotifyIF implements IBase
{
	public static final String CHANNEL = "notify";
	public final Context context;
	public final IEvent events;
	public final IOIOScript activity;
	public final String options;
	public final NotificationManager manager;
	public String m_id, title = "", text = "", ticker = "";
	public Bitmap largeImage;
	public Icon smallImage;

	public NotifyIF(Context context, IEvent events, IOIOScript activity, String options)
	{
		this.context = context;
		this.events = events;
		this.activity = activity;
		this.options = options.toLowerCase(Locale.ROOT);
		manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		int imp = this.options.contains("high") ? NotificationManager.IMPORTANCE_HIGH
				: this.options.contains("low") ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
		if (Build.VERSION.SDK_INT >= 26)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, Utils.GetAppLabel(context), imp));
	}

	@Override
	public void SetId(String id) { m_id = id; }

	public void SetMessage(String ticker, String title, String text)
	{
		this.ticker = ticker;
		this.title = title;
		this.text = text;
	}

	public void SetLargeImage(String file) throws Exception
	{
		largeImage = Utils.GetBitmapDrawableFromFile(context, file, IOIOScript.s_baseDir).getBitmap();
	}

	public void SetSmallImage(String file) throws Exception
	{
		smallImage = Icon.createWithBitmap(Utils.GetBitmapDrawableFromFile(context, file, IOIOScript.s_baseDir).getBitmap());
	}

	public void Notify(String id)
	{
		Intent intent = activity != null ? new Intent(context, activity.getClass())
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtra(NewActivity.EXTRA_APP_INTENT_ID, id);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, id.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder b = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context))
				.setContentTitle(title).setContentText(text).setTicker(ticker).setContentIntent(pi)
				.setAutoCancel(!options.contains("noautocancel")).setOngoing(options.contains("ongoing"));
		if (smallImage != null) b.setSmallIcon(smallImage);
		else b.setSmallIcon(DrawerResources.icon);
		if (largeImage != null) b.setLargeIcon(largeImage);
		manager.notify(id, 0, b.build());
	}

	public void Cancel(String id)
	{
		if (id == null || id.equals("*")) manager.cancelAll();
		else manager.cancel(id, 0);
	}
}
