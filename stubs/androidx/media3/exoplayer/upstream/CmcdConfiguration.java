// Stand-in for media3's CmcdConfiguration: only its Factory type is named here.
package androidx.media3.exoplayer.upstream;

public final class CmcdConfiguration
{
	public interface Factory { }
}
