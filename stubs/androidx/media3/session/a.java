// Stand-in for media3 session's obfuscated a (the service's binder): the controllers pending and the service.
package androidx.media3.session;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class a
{
	public final Set g = Collections.synchronizedSet(new HashSet());	//controllers waiting to connect
	public WeakReference<MediaSessionService> d;	//the service
}
