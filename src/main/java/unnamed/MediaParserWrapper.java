/*
 * Creates a platform MediaParser and configures it in a fixed order: preset parser, flag and
 * option settings, then each caller parameter by name, then the config. The config is applied only
 * on API level 31 and later.
 */
package unnamed;

import android.media.MediaParser;

import java.util.Map;
import java.util.Set;

public final class MediaParserWrapper implements ParserSink {


    public final MediaParser parser;

    public MediaParserWrapper(ParserConfig config, Map params) {
        parser = MediaParser.create(new ParserSettings(null, -2, false));

        MediaParserOptions.presetParser(this.parser);
        MediaParserOptions.presetParserFlags(this.parser);
        MediaParserOptions.presetParserOptions(this.parser);

        // Map keys must be Strings, or the cast throws ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            MediaParserOptions.setParameter(this.parser, (String) entry.getKey(), entry.getValue());
        }

        if (Util.SDK_INT >= 31) {
            MediaParserApi31.applyConfig(this.parser, config);
        }

    }


}
