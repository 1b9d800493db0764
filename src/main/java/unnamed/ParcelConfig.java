/*
 * Passes its ConfigData to SubtitleConfiguration and adds nothing.
 */
package unnamed;

public final class ParcelConfig extends SubtitleConfiguration {
    public ParcelConfig(ConfigData source) {
        super(source);
    }
}
