/*
 * Immutable value holding a kind, some text, an offset and a length. The two constructors take
 * text and offset in different orders. The three-argument one always stores -1 as the length.
 */
package unnamed;

public final class RangeInfo {
    public final int kind;
    public final String text;
    public final int offset;
    public final int length;

    public RangeInfo(int kind, int offset, String text) {
        this.text = text;
        this.kind = kind;
        this.offset = offset;
        this.length = -1;
    }

    public RangeInfo(int kind, String text, int offset, int length) {
        this.text = text;
        this.kind = kind;
        this.offset = offset;
        this.length = length;
    }
}
