/*
 * Static helpers that take a MediaSource.Factory and one setting and return the same factory
 * object. None of the bodies passes its setting to the factory, so chained calls leave it as it
 * was.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.extractor.text.SubtitleParser;

public abstract class MediaSourceFactoryHelper {

    public static MediaSource.Factory withCmcdConfiguration(MediaSource.Factory factory,
        CmcdConfiguration.Factory cmcdConfigurationFactory) {
        return factory;
    }

    public static MediaSource.Factory withOptimizeForSubtitlesFlag(MediaSource.Factory factory,
        boolean optimizeForSubtitles) {
        return factory;
    }

    public static MediaSource.Factory withNumberOfSplits(MediaSource.Factory factory, int numberOfSplits) {
        return factory;
    }

    public static MediaSource.Factory withSubtitleParserFactory(MediaSource.Factory factory,
        SubtitleParser.Factory subtitleParserFactory) {
        return factory;
    }
}
