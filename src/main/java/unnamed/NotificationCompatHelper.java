/*
 * Static forwarders to Notification.Builder and Notification.Action.Builder setters. Each returns
 * the builder that the platform setter returns, so calls can be chained.
 */
package unnamed;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationCompatHelper {

    public static android.app.Notification.Action.Builder
        withGeneratedReplies(Notification.Action.Builder builder, boolean allowGeneratedReplies) {
        // Controls whether the system may add generated reply choices to this action.
        return builder.setAllowGeneratedReplies(allowGeneratedReplies);
    }

    public static android.app.Notification.Builder
        withCustomBigContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomBigContentView(contentView);
    }

    public static android.app.Notification.Builder
        withCustomContentView(Notification.Builder builder, RemoteViews contentView) {
        return builder.setCustomContentView(contentView);
    }

    public static android.app.Notification.Builder
        withCustomHeadsUpContentView(Notification.Builder builder, RemoteViews contentView) {
        // Sets the layout used when the notification appears as a heads-up.
        return builder.setCustomHeadsUpContentView(contentView);
    }

    public static android.app.Notification.Builder
        withRemoteInputHistory(Notification.Builder builder, CharSequence[] remoteInputHistory) {
        return builder.setRemoteInputHistory(remoteInputHistory);
    }
}
