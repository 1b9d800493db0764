package unnamed;

import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.extractor.text.SubtitleParser;

/**
 * Every method returns its first argument unchanged (withLoader returns the format). All other
 * arguments are ignored, so chaining these calls has no effect.
 */
public abstract class ChunkExtractorWrappers {
    public static ChunkExtractor.Factory withFlag(ChunkExtractor.Factory chunkExtractor$Factory, boolean z) {
        return chunkExtractor$Factory;
    }

    public static ChunkExtractor.Factory withCount(ChunkExtractor.Factory chunkExtractor$Factory, int i) {
        return chunkExtractor$Factory;
    }

    public static TrackFormat withLoader(ChunkExtractor.Factory chunkExtractor$Factory, TrackFormat format) {
        return format;
    }

    public static ChunkExtractor.Factory withSubtitleParser(ChunkExtractor.Factory chunkExtractor$Factory, SubtitleParser.Factory subtitleParser$Factory) {
        return chunkExtractor$Factory;
    }
}
