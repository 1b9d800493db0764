// Stand-in for media3 ChunkExtractor.Factory, under the name its importers give
package androidx.media3.exoplayer.source.chunk;

public interface ChunkExtractor$Factory {
}
