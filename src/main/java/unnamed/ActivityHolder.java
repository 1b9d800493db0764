/*
 * Holds the current activity in a volatile field and a thread-safe set of listeners.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityHolder {

    public volatile ComponentActivity activity;

    public final CopyOnWriteArraySet listeners =
            new CopyOnWriteArraySet<>();
}
