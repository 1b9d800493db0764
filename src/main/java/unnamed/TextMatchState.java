/*
 * Tracks a deleted range in an UndoStack's gap buffer that grows as consecutive deletes merge into
 * it. commit deletes the range. flush either captures the removed text from the gap and advances
 * past it, or, once the text is known, reinserts it at start.
 */
package unnamed;

public final class TextMatchState extends EditRecord
{
    public final UndoStack buffer;
    
    public TextMatchState(final UndoStack buffer, final int start, final int length, final int kind) {
        this.buffer = buffer;
        this.start = start;
        this.length = length;
        this.kind = kind;
    }
    
    @Override
    public final int getStart() {
        return this.start;
    }
    
    @Override
    public final int getEnd() {
        return this.start + this.length;
    }
    
    @Override
    public final boolean tryMatch(final int position, final int count, final long time) {
        // merge only edits that follow each other within 750 ms and touch this range
        if (this.buffer.lastEditTime >= 0L && time - this.buffer.lastEditTime < 750000000L && position == this.start - this.length - count + 1) {
            this.start = position;
            this.length += count;
            this.buffer.onMerged();
            return true;
        }
        return false;
    }
    
    /**
     * Copies length chars from the gap start, where a delete leaves the chars it removed.
     */
    @Override
    public final void snapshotText() {
        final GapBuffer store = this.buffer.text;
        final int length = this.length;
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = store.contents[store.gapStart + i];
        }
        this.text = new String(chars);
    }
    
    @Override
    public final void commit() {
        // Removes the whole range in one step.
        this.buffer.text.delete(this.start, this.length, 0L, false);
    }
    
    @Override
    public final void flush() {
        // The first flush only captures the text; later flushes reinsert it at start.
        if (this.text == null) {
            this.snapshotText();
            this.buffer.text.advance(this.length);
            return;
        }
        this.buffer.text.insert(this.text.toCharArray(), this.start, 0L, false);
    }
}
