/*
 * Builds a source description from a subtitle configuration and a title. The constructor assembles
 * three things: a media item around an empty URI and the configuration, a track format from the
 * configuration's fields, and a data-source description of the configuration's URI. It stores the
 * given data-source factory in this class's only declared field.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MediaSourceBuilder extends BaseTransition {

    public MediaSourceBuilder(String title, SubtitleConfiguration config, final DataSource.Factory factory, final long duration, final Object tag) {
        super(7);
        this.dataSourceFactory = factory;
        RequestConfig requestConfig = new RequestConfig();
        RequestConfigBuilder protectionBuilder = new RequestConfigBuilder();
        List list = Collections.EMPTY_LIST;
        MediaTypeHelper emptySequence = MediaTypeHelper.EMPTY;
        OptionsBuilder optionsBuilder = new OptionsBuilder();
        DefaultSettings implicitTypeConfig = DefaultSettings.DEFAULT;
        Uri uri = Uri.EMPTY;
        // The media id is the configuration URI in string form, so a null config.uri already
        // throws NullPointerException here.
        String mediaId = config.uri.toString();
        mediaId.getClass();
        MediaTypeHelper items = MediaTypeHelper.copyOf(MediaTypeHelper.of(config));
        // A server address needs a scheme
        Preconditions.checkState(protectionBuilder.uri == null || protectionBuilder.scheme != null);
        SourceConfig noProtection = null;
        MediaItemData item;
        if (uri != null) {
            // A protection config is built only when the builder has a scheme; otherwise null is
            // passed to the item.
            SourceConfig protection = protectionBuilder.scheme != null ? new SourceConfig(protectionBuilder) : noProtection;
            item = new MediaItemData(uri, null, protection, null, list, null, items, tag, -9223372036854775807L);
        } else {
            item = null;
        }
        Object defaultEntry = MediaSourceFactory.DEFAULT;
        ConfigWrapperA requestWrapper = new ConfigWrapperA(requestConfig);
        ConfigWrapperB optionsWrapper = new ConfigWrapperB(optionsBuilder);
        DefaultMediaMetadata metadata = DefaultMediaMetadata.EMPTY;
        new MediaSourceFactory(mediaId, requestWrapper, item, optionsWrapper, metadata, implicitTypeConfig);

        final FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.sampleMimeType = MimeUtil.normalize((String) ObjectUtil.firstNonNull(config.mimeType, "text/x-unknown"));
        formatBuilder.language = config.language;
        formatBuilder.selectionFlags = config.selectionFlags;
        formatBuilder.roleFlags = config.roleFlags;
        formatBuilder.label = config.label;
        String id = config.id;
        // The format id is config.id, or the title when config.id is null; for example, a null id
        // with title "Subs" gives "Subs".
        formatBuilder.id = id == null ? title : id;
        formatBuilder.build();
        final Map headers = Collections.EMPTY_MAP;
        final Uri configUri = config.uri;
        Preconditions.checkNotNull(configUri, "The uri must be set.");
        new DataSourceState(configUri, 1, null, headers, 0L, -1L, null, 1);
        Object sourceDefaults = SampleSourceConstants.DEFAULT;
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    public final DataSource.Factory dataSourceFactory;

}
