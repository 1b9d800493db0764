// Stand-in for media3 MediaSource.Factory, under the name its importers give
package androidx.media3.exoplayer.source;

public interface MediaSource$Factory {
}
