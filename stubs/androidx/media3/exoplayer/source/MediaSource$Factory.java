// Stand-in for media3's MediaSource.Factory, under the name its importer gives.
package androidx.media3.exoplayer.source;

public interface MediaSource$Factory
{
}
