/*
 * Immutable holder for a feed entry's metadata, item list, source and label. The constructor
 * stores the list reference as given, so the list itself can still change. NO_FLAGS is 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedEntry {
    public static final int NO_FLAGS;
    public final FeedMetadata metadata;
    public final List items;
    public final FeedSource source;
    public final String label;

    static {
        NO_FLAGS = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public FeedEntry(FeedMetadata metadata, List items, FeedSource source, String label) {
        this.metadata = metadata;
        this.items = items;
        this.source = source;
        this.label = label;
    }
}
