// Stand-in for one of the support library's MediaControllerCompat implementations (which one, its
// use does not show), under a descriptive name.
package android.support.v4.media.session;

import android.content.Context;

public class MediaControllerImpl
{
	public MediaControllerImpl(Context context, MediaSessionCompat.Token token) { }
}
