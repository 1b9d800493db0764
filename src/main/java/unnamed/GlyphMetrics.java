package unnamed;

/**
 * Declares two int queries: an advance for a given character, and a row width.
 */
public interface GlyphMetrics {
    int getAdvance(char character);

    int getRowWidth();
}
