/*
 * Every static method here returns one of its arguments unchanged and reads none of the others.
 * withFlag, withCount and withSubtitleParser hand back the factory they were given, and withLoader
 * hands back the format.
 */
package unnamed;

import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.extractor.text.SubtitleParser;

public abstract class ChunkExtractorWrappers {
    public static ChunkExtractor.Factory withFlag(ChunkExtractor.Factory chunkExtractorFactory, boolean z) {
        return chunkExtractorFactory;
    }

    public static ChunkExtractor.Factory withCount(ChunkExtractor.Factory chunkExtractorFactory, int i) {
        return chunkExtractorFactory;
    }

    public static TrackFormat withLoader(ChunkExtractor.Factory chunkExtractorFactory, TrackFormat format) {
        return format;
    }

    public static ChunkExtractor.Factory withSubtitleParser(ChunkExtractor.Factory chunkExtractorFactory, SubtitleParser.Factory subtitleParserFactory) {
        return chunkExtractorFactory;
    }
}
