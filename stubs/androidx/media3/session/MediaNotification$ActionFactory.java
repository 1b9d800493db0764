// Stand-in for media3 MediaNotification.ActionFactory, under the name its importer gives
package androidx.media3.session;

public interface MediaNotification$ActionFactory {
}
