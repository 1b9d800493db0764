// Stand-in for media3's ChunkExtractor.Factory, under the name its importer gives.
package androidx.media3.exoplayer.source.chunk;

public interface ChunkExtractor$Factory
{
}
