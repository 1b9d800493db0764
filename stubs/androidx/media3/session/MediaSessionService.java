// Stand-in for media3's MediaSessionService: a Service with its session lock; no media sessions are served here.
package androidx.media3.session;

import android.app.Service;

public abstract class MediaSessionService extends Service
{
	public final Object g = new Object();

	//adds a session from a connecting controller
	public void d(Object session) { }
}
