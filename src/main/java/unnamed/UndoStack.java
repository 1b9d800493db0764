package unnamed;

import java.util.ArrayList;

/**
 * The code editor's undo history. GapBuffer reports each edit here; quick edits that continue the
 * last one merge into it, and edits made in batch mode share one group.
 */
public final class UndoStack {
    public final GapBuffer text;
    public final ArrayList<EditRecord> records = new ArrayList<>();
    /** Records below position are done; those from position on can be redone. */
    public int position = 0;
    public boolean batchMode = false;
    public int groupId = 0;
    /** Time (ns) of the last recorded edit, -1 after an undo or redo so nothing merges across it. */
    public long lastEditTime = -1;

    public UndoStack(GapBuffer text) {
        this.text = text;
    }

    /** A new edit makes the undone records unreachable. */
    public void onMerged() {
        while (records.size() > position) records.remove(records.size() - 1);
    }

    public void captureInsert(int start, int length, long time) {
        EditRecord top = position > 0 ? records.get(position - 1) : null;
        if (batchMode || !(top instanceof InsertRecord) || !top.tryMatch(start, length, time))
            push(new InsertRecord(this, start, length, 0));
        lastEditTime = time;
    }

    /** Called after the delete, while the removed chars still sit at the gap start. */
    public void captureDelete(int start, int length, long time) {
        EditRecord top = position > 0 ? records.get(position - 1) : null;
        if (!batchMode && top instanceof TextMatchState && top.tryMatch(start, length, time)) {
            top.text = null;
            top.snapshotText();
        } else {
            EditRecord r = new TextMatchState(this, start, length, 0);
            r.snapshotText();
            push(r);
        }
        lastEditTime = time;
    }

    public void push(EditRecord r) {
        onMerged();
        r.kind = groupId;
        // Outside a batch each edit is a group of its own; a batch moves on when it ends.
        if (!batchMode) groupId++;
        records.add(r);
        position++;
    }

    /** Undoes the last group. Returns where the caret goes, or -1 when there is nothing to undo. */
    public int undo() {
        if (position == 0) return -1;
        lastEditTime = -1;
        int group = records.get(position - 1).kind, at = -1;
        while (position > 0 && records.get(position - 1).kind == group) {
            EditRecord r = records.get(--position);
            r.flush();
            at = r.getStart();
        }
        return at;
    }

    /** Redoes the next group. Returns where the caret goes, or -1 when there is nothing to redo. */
    public int redo() {
        if (position == records.size()) return -1;
        lastEditTime = -1;
        int group = records.get(position).kind, at = -1;
        while (position < records.size() && records.get(position).kind == group) {
            EditRecord r = records.get(position++);
            r.commit();
            at = r instanceof InsertRecord ? r.getEnd() : r.getStart();
        }
        return at;
    }

    /** An insertion: undo removes the chars again, redo puts them back. */
    public static final class InsertRecord extends EditRecord {
        public final UndoStack stack;

        public InsertRecord(UndoStack stack, int start, int length, int kind) {
            this.stack = stack;
            this.start = start;
            this.length = length;
            this.kind = kind;
        }

        @Override
        public int getStart() {
            return start;
        }

        @Override
        public int getEnd() {
            return start + length;
        }

        @Override
        public boolean tryMatch(int position, int count, long time) {
            // Typing on at the end of this insertion within 750 ms
            if (stack.lastEditTime >= 0L && time - stack.lastEditTime < 750000000L && position == start + length) {
                length += count;
                stack.onMerged();
                return true;
            }
            return false;
        }

        @Override
        public void snapshotText() {
            text = new String(stack.text.copyChars(start, length));
        }

        @Override
        public void commit() {
            stack.text.insert(text.toCharArray(), start, 0L, false);
        }

        @Override
        public void flush() {
            snapshotText();
            stack.text.delete(start, length, 0L, false);
        }
    }
}
