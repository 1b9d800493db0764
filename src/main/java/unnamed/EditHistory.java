package unnamed;

import java.util.Vector;

/**
 * Undo/redo list of a TextEdit control: items up to position can be undone, the rest redone.
 */
public final class EditHistory
{
	public int position = 0;
	public Vector<EditHistoryItem> items = new Vector<>();
}
