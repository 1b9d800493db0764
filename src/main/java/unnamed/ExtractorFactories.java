/*
 * Static helpers that each hand back the given factory unchanged, ignoring the flag, flags or
 * subtitle parser factory. createExtractors ignores the Uri and map and calls the factory's
 * no-argument createExtractors.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public abstract class ExtractorFactories {
    public static ExtractorsFactory withFlag(ExtractorsFactory extractorsFactory, boolean flag) {
        return extractorsFactory;
    }

    public static Extractor[] createExtractors(ExtractorsFactory extractorsFactory, Uri uri, Map map) {
        return extractorsFactory.createExtractors();
    }

    public static ExtractorsFactory withFlags(ExtractorsFactory extractorsFactory, int flags) {
        return extractorsFactory;
    }

    public static ExtractorsFactory withSubtitleParserFactory(ExtractorsFactory extractorsFactory, SubtitleParser.Factory factory) {
        return extractorsFactory;
    }
}
