// Stand-in for media3's ChunkExtractor: only its Factory type is named here.
package androidx.media3.exoplayer.source.chunk;

public interface ChunkExtractor
{
	interface Factory { }
}
