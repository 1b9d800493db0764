// Stand-in for media3's MediaSessionService: a Service with its session lock; no media sessions are served here.
package androidx.media3.session;

import android.app.Service;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class MediaSessionService extends Service
{
	public final Object g = new Object();

	//adds a session from a connecting controller
	public void d(Object session) { }

	//the service's binder: the controllers pending and the service
	public static class MediaSessionServiceStub
	{
		public final Set pendingControllers = Collections.synchronizedSet(new HashSet());	//controllers waiting to connect
		public WeakReference<MediaSessionService> serviceReference;
	}
}
