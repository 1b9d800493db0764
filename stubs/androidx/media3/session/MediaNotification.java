// Stand-in for media3's MediaNotification: only its ActionFactory type is named here.
package androidx.media3.session;

import android.app.PendingIntent;

public final class MediaNotification
{
	public interface ActionFactory
	{
		PendingIntent createMediaActionPendingIntent(Object mediaSession, long command);
	}
}
