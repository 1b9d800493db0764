/*
 * Passes the context and session token unchanged to MediaControllerImpl.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.MediaControllerImpl;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaControllerAdapter extends MediaControllerImpl {

    public MediaControllerAdapter(Context context, MediaSessionCompat.Token token) {
        super(context, token);
    }
}
