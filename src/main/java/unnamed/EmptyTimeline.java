/*
 * Describes a timeline with exactly one window and one period, both filled with placeholder
 * content, so index 0 is the only valid position for either lookup. Both getters fill in the
 * object the caller passes and return that same object instead of allocating a new one.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class EmptyTimeline extends Timeline {
    public static final Object placeholderUid = new Object();

    static {
        RequestConfig requestConfig = new RequestConfig();
        RequestConfigBuilder requestConfigBuilder = new RequestConfigBuilder();
        List list = Collections.EMPTY_LIST;
        MediaTypeHelper emptyValues = MediaTypeHelper.EMPTY;
        OptionsBuilder optionsBuilder = new OptionsBuilder();
        DefaultSettings defaultSettings = DefaultSettings.DEFAULT;
        Uri uri = Uri.EMPTY;
        Preconditions.checkState(requestConfigBuilder.uri == null || requestConfigBuilder.scheme != null);
        if (uri != null) {
            SourceConfig sourceConfig = requestConfigBuilder.scheme != null ? new SourceConfig(requestConfigBuilder) : null;
            new MediaItemData(uri, null, sourceConfig, null, list, null, emptyValues, null, -9223372036854775807L);
        }
        Object obj = MediaSourceFactory.DEFAULT;
        new ConfigWrapperA(requestConfig);
        new ConfigWrapperB(optionsBuilder);
        DefaultMediaMetadata metadata = DefaultMediaMetadata.EMPTY;
    }

    @Override
    public final Period getPeriod(int i, Period period, boolean z) {
        // Throws for any index other than 0, matching the period count of 1.
        Preconditions.checkIndex(i, 1);
        // A uid is attached only when the caller asks for ids. It is the shared placeholderUid
        // object, so repeated calls give the same reference. Duration and position are 0, and
        // there are no ads.
        period.set(null, z ? placeholderUid : null, 0, 0L, 0L, AdPlaybackInfo.NONE, false);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final TimelineWindow getWindow(int i, TimelineWindow window) {
        Preconditions.checkIndex(i, 1);
        window.set(TimelineWindow.SINGLE_UID, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, true, false, null, 0L, 0L, 0, 0, 0L);
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}
