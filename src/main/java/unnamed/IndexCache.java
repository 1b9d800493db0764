package unnamed;

/**
 * The few line starts GapBuffer remembers, so finding a line scans on from the nearest known one
 * instead of from the top. entries holds IndexPairs; slot 0 is always line 0.
 */
public final class IndexCache {
    public Object[] entries;
    /** Next slot to overwrite, 1 up to the last. */
    public int next = 1;
    public final int size;
    public final boolean shared;

    public IndexCache(int size, boolean shared) {
        this.size = size;
        this.shared = shared;
    }

    /** The known line start nearest below or at line. */
    public IndexPair nearest(int line) {
        IndexPair best = (IndexPair) entries[0];
        for (Object o : entries) {
            IndexPair p = (IndexPair) o;
            if (p.line >= 0 && p.line <= line && p.line > best.line) best = p;
        }
        return best;
    }

    public void remember(int line, int offset) {
        IndexPair p = (IndexPair) entries[next];
        p.line = line;
        p.offset = offset;
        next = next + 1 < entries.length ? next + 1 : 1;
    }

    /** After an edit every line start but line 0's may have moved. */
    public void reset() {
        for (int i = 1; i < entries.length; i++) {
            IndexPair p = (IndexPair) entries[i];
            p.line = -1;
            p.offset = -1;
        }
    }
}
