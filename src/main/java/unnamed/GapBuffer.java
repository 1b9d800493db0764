package unnamed;

import com.myopicmobile.textwarrior.android.FreeScrollingTextField;

import java.util.ArrayList;
import java.util.List;

/**
 * The code editor's text as a gap buffer: chars before gapStart and from gapEnd on are the text,
 * the slots in between are free, so typing at one place moves nothing. The last char is always the
 * end marker '\uffff', which docLength counts. Rows are lines, or pieces of lines when wrapped.
 */
public final class GapBuffer {
    public static final char EOF = '\uffff';

    public char[] contents;
    public int sizeFactor;
    public int gapStart;
    public int gapEnd;
    public int lineCount;
    public IndexCache cache;
    public UndoStack history;
    public boolean wrapped;
    public FreeScrollingTextField view;
    /** Start offset of each row while wrapped. */
    public ArrayList rowOffsets;
    /** Syntax spans from the lexer: int[] {start offset, token type}, in order. */
    public List lines;

    public int docLength() {
        return contents.length - (gapEnd - gapStart);
    }

    public boolean isValid(int i) {
        return i >= 0 && i < docLength();
    }

    public int toPhysical(int i) {
        return i < gapStart ? i : i + (gapEnd - gapStart);
    }

    public synchronized char[] copyChars(int start, int count) {
        char[] out = new char[count];
        for (int n = 0; n < count; n++) out[n] = contents[toPhysical(start + n)];
        return out;
    }

    /** Moves the gap so it starts at logical offset pos. */
    public void moveGap(int pos) {
        if (pos < gapStart) {
            int n = gapStart - pos;
            System.arraycopy(contents, pos, contents, gapEnd - n, n);
            gapStart = pos;
            gapEnd -= n;
        } else if (pos > gapStart) {
            int n = pos - gapStart;
            System.arraycopy(contents, gapEnd, contents, gapStart, n);
            gapStart += n;
            gapEnd += n;
        }
    }

    public synchronized void insert(char[] c, int offset, long time, boolean undoable) {
        int gap = gapEnd - gapStart;
        if (gap < c.length) {
            // Grow by what is needed plus sizeFactor times the text, so growing stays rare.
            int extra = c.length - gap + docLength() * sizeFactor + 16;
            char[] grown = new char[contents.length + extra];
            System.arraycopy(contents, 0, grown, 0, gapStart);
            System.arraycopy(contents, gapEnd, grown, gapEnd + extra, contents.length - gapEnd);
            contents = grown;
            gapEnd += extra;
        }
        moveGap(offset);
        System.arraycopy(c, 0, contents, gapStart, c.length);
        gapStart += c.length;
        lineCount += newlines(c, 0, c.length);
        if (undoable) history.captureInsert(offset, c.length, time);
        changed();
    }

    /** The removed chars stay at gapStart until the gap moves, where the undo record reads them. */
    public synchronized void delete(int start, int count, long time, boolean undoable) {
        moveGap(start + count);
        gapStart = start;
        lineCount -= newlines(contents, gapStart, count);
        if (undoable) history.captureDelete(start, count, time);
        changed();
    }

    /** Puts back the count chars a delete just left at gapStart. */
    public synchronized void advance(int count) {
        lineCount += newlines(contents, gapStart, count);
        gapStart += count;
        changed();
    }

    public synchronized void clear() {
        contents = new char[51];
        contents[50] = EOF;
        gapStart = 0;
        gapEnd = 50;
        lineCount = 1;
        history = new UndoStack(this);
        changed();
    }

    public static int newlines(char[] c, int from, int count) {
        int n = 0;
        for (int i = from; i < from + count; i++) if (c[i] == '\n') n++;
        return n;
    }

    public void changed() {
        cache.reset();
        if (wrapped) wrap();
    }

    /** Start of line, or -1 past the last line. */
    public synchronized int lineStartIndex(int line) {
        if (line < 0 || line >= lineCount) return -1;
        IndexPair near = cache.nearest(line);
        int l = near.line, i = near.offset;
        while (l < line) if (contents[toPhysical(i++)] == '\n') l++;
        if (line != near.line) cache.remember(line, i);
        return i;
    }

    public int lineOffset(int line) {
        return lineStartIndex(line);
    }

    /** Chars of line, its newline (or the end marker) included. */
    public synchronized int lineLength(int line) {
        int start = lineStartIndex(line);
        if (start < 0) return 0;
        int i = start, len = docLength();
        while (i < len && contents[toPhysical(i)] != '\n') i++;
        return Math.min(i + 1, len) - start;
    }

    public synchronized int rowLength(int row) {
        if (row < 0 || row >= rowOffsets.size()) return 0;
        int end = row + 1 < rowOffsets.size() ? (Integer) rowOffsets.get(row + 1) : docLength();
        return end - (Integer) rowOffsets.get(row);
    }

    public int rowCount() {
        return wrapped ? rowOffsets.size() : lineCount;
    }

    /** The row that holds offset. */
    public synchronized int findRow(int offset) {
        if (wrapped) {
            int row = 0;
            while (row + 1 < rowOffsets.size() && (Integer) rowOffsets.get(row + 1) <= offset) row++;
            return row;
        }
        int line = 0;
        for (int i = 0; i < offset && i < docLength(); i++) if (contents[toPhysical(i)] == '\n') line++;
        return line;
    }

    /** Splits lines into rows as wide as the view shows; a line breaks after its newline. */
    public synchronized void wrap() {
        int cols = view != null ? view.wrapColumns() : 0;
        ArrayList rows = new ArrayList<>();
        rows.add(0);
        int len = docLength(), col = 0;
        for (int i = 0; i < len - 1; i++) {
            char ch = contents[toPhysical(i)];
            col++;
            if (ch == '\n' || (cols > 0 && col >= cols)) {
                rows.add(i + 1);
                col = 0;
            }
        }
        rowOffsets = rows;
    }
}
