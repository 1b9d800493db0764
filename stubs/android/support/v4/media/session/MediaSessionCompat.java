// Stand-in for the support library's MediaSessionCompat: only its Token type is named here.
package android.support.v4.media.session;

public class MediaSessionCompat
{
	public static class Token
	{
	}
}
