/*
 * Gives indexed and sequential access to a GapBuffer, plus line lookup, insert and delete calls
 * that pass undo group ids through. The first constructor builds a fresh empty buffer tied to a
 * text field. The second shares an existing buffer, so several cursors can read one text, each
 * with its own position. In wrapped mode, line queries use rowOffsets instead of the buffer's line
 * methods.
 */
package unnamed;

import com.myopicmobile.textwarrior.android.FreeScrollingTextField;

import java.util.ArrayList;

/**
 * Wraps the underlying text buffer and keeps a read position in it.
 */
public final class TextBufferCursor {
    public final GapBuffer buffer;
    public int position = 0;

    public TextBufferCursor(FreeScrollingTextField view) {
        GapBuffer newBuffer = new GapBuffer();
        // An empty buffer: the last slot holds the end marker, the rest is gap.
        (newBuffer.contents = new char[51])[50] = '\uffff';
        // gapStart 0 and gapEnd 50 leave fifty free slots and no text, yet lineCount starts at 1.
        newBuffer.sizeFactor = 1;
        newBuffer.gapStart = 0;
        newBuffer.gapEnd = 50;
        newBuffer.lineCount = 1;
        IndexCache cache = new IndexCache(27, false);
        IndexPair[] pairs = new IndexPair[4];
        cache.entries = pairs;
        pairs[0] = new IndexPair(0, 0);
        // Only entry 0 is filled, with (0, 0); the other three start as (-1, -1).
        for (int i = 1; i < 4; i++) {
            ((IndexPair[]) cache.entries)[i] = new IndexPair(-1, -1);
        }
        newBuffer.cache = cache;
        newBuffer.history = new UndoStack(newBuffer);
        newBuffer.wrapped = true;
        newBuffer.view = view;
        ArrayList rowOffsets = new ArrayList<>();
        // rowOffsets starts as [0], so row 0 of the empty text begins at offset 0.
        rowOffsets.add(Integer.valueOf(0));
        newBuffer.rowOffsets = rowOffsets;
        this.buffer = newBuffer;
    }

    /**
     * Creates a cursor over the same buffer, positioned at the start.
     */
    public TextBufferCursor(TextBufferCursor cursor) {
        this.buffer = cursor.buffer;
    }

    public void clear() {
        buffer.clear();
    }

    /**
     * Returns '\0' when charId fails isValid, so a zero result does not prove the text holds that
     * char.
     */
    public char charAt(int charId) {
        char result = '\0';
        if (buffer.isValid(charId)) {
            synchronized (buffer) {
                result = buffer.contents[buffer.toPhysical(charId)];
            }
        }
        return result;
    }

    public void removeRange(int start, int end, long undoGroup) {
        if (buffer.isValid(start) && end > 0) {
            // end is used as a count, clamped to what follows start. For example, with docLength
            // 10, start 7 and end 5, three chars are deleted. An end of 0 or less does nothing.
            int count = Math.min(end, buffer.docLength() - start);
            buffer.delete(start, count, undoGroup, true);
        }
    }

    /**
     * Clears batchMode on the shared history and increments its groupId; the text and position are
     * untouched.
     */
    public void invalidate() {
        UndoStack history = buffer.history;
        history.batchMode = false;
        history.groupId++;
    }

    public String getLine(int line) {
        if (!buffer.wrapped) {
            String empty;
            synchronized (buffer) {
                int start = buffer.lineStartIndex(line);
                if (start >= 0) {
                    int length = buffer.lineLength(line);
                    return new String(buffer.copyChars(start, length));
                }
                empty = new String();
            }
            return empty;
        }
        int length = buffer.rowLength(line);
        if (length == 0) {
            return new String();
        }
        int start = (Integer) buffer.rowOffsets.get(line);
        return new String(buffer.copyChars(start, length));
    }

    public int getLineOffset(int line) {
        if (!buffer.wrapped) {
            return buffer.lineOffset(line);
        }
        // Rows out of range give -1. For example, with rowOffsets [0, 40, 75], row 2 gives 75 and
        // row 3 gives -1.
        if (line >= 0 && line < buffer.rowOffsets.size()) {
            return (Integer) buffer.rowOffsets.get(line);
        }
        return -1;
    }

    public void insertChars(char[] c, int offset, long undoGroup) {
        if (buffer.isValid(offset) && c.length != 0) {
            buffer.insert(c, offset, undoGroup, true);
        }
    }

    public char nextChar() {
        // Reads at position and then advances it. There is no isValid check here, so callers must
        // seek to a valid offset first.
        int current = position;
        char result;
        synchronized (buffer) {
            result = buffer.contents[buffer.toPhysical(current)];
        }
        position++;
        return result;
    }

    /** Repositions the Cursor. Returns the new offset. */
    public int seek(int offset) {
        if (buffer.isValid(offset)) {
            position = offset;
        } else {
            position = -1;
        }
        return position;
    }
}
