// Stand-in for media3's MediaSource: only its Factory type is named here.
package androidx.media3.exoplayer.source;

public interface MediaSource
{
	interface Factory { }
}
