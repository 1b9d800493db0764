// Stand-in for the support library's obfuscated media session a (MediaControllerCompat's implementation).
package android.support.v4.media.session;

import android.content.Context;

public class a
{
	public a(Context context, MediaSessionCompat.Token token) { }
}
