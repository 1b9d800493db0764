package unnamed;

/**
 * A remembered line start of the code editor's text: line number and its char offset. -1,-1 is
 * an empty slot.
 */
public final class IndexPair {
    public int line;
    public int offset;

    public IndexPair(int line, int offset) {
        this.line = line;
        this.offset = offset;
    }
}
