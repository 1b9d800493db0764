package unnamed;

/**
 * One recorded edit: at start, oldText was replaced by newText.
 */
public final class EditHistoryItem
{
	public final int start;
	public final CharSequence oldText;
	public final CharSequence newText;

	public EditHistoryItem(int start, CharSequence oldText, CharSequence newText)
	{
		this.start = start;
		this.oldText = oldText;
		this.newText = newText;
	}
}
