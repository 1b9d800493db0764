// Stand-in for support media session's obfuscated a (MediaControllerCompat impl)
package android.support.v4.media.session;

public class a {
}
