// Stand-in for media3 session's ConnectionRequest.
package androidx.media3.session;

public class ConnectionRequest
{
}
