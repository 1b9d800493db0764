// Stand-in for media3 session's obfuscated a
package androidx.media3.session;

public class a {
}
