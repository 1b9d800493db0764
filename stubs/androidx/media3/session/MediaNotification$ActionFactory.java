// Stand-in for media3's MediaNotification.ActionFactory, under the name its importer gives.
package androidx.media3.session;

import android.app.PendingIntent;

public interface MediaNotification$ActionFactory
{
	PendingIntent createMediaActionPendingIntent(Object mediaSession, long command);
}
