// Stand-in for the support library's MediaSessionCompat.Token, under the name its importer gives.
package android.support.v4.media.session;

public class MediaSessionCompat$Token
{
}
