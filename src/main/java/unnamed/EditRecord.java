package unnamed;

/**
 * One undoable edit of the code editor's text. kind is the edit group: records of one group undo
 * and redo together. flush undoes the edit, commit does it again.
 */
public abstract class EditRecord {
    public int start;
    public int length;
    public int kind;
    /** The chars the edit inserted or removed, once saved. */
    public String text;

    public abstract int getStart();

    public abstract int getEnd();

    /** Joins an edit of count chars at position made at time (ns) to this one, if it continues it. */
    public abstract boolean tryMatch(int position, int count, long time);

    public abstract void snapshotText();

    public abstract void commit();

    public abstract void flush();
}
