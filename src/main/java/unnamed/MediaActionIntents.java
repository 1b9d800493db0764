/*
 * Builds a media action PendingIntent from the factory for the given target, with the fixed
 * command value 3.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.media3.session.MediaNotification;

public abstract class MediaActionIntents {

    public static PendingIntent createActionIntent(MediaNotification.ActionFactory actionFactory,
        ActionTarget mediaSession) {
        return actionFactory.createMediaActionPendingIntent(mediaSession, 3L);
    }
}
