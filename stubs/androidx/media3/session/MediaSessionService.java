// Stand-in for media3 MediaSessionService
package androidx.media3.session;

public abstract class MediaSessionService extends android.app.Service {
}
