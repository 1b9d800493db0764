// Stand-in for media3 session ConnectionRequest
package androidx.media3.session;

public class ConnectionRequest {
}
