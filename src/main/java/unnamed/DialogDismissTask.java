package unnamed;

import android.content.DialogInterface;

/**
 * Stands in for the dialog fragment's dismiss step: tells the listener its dialog was dismissed
 * (TaskRunner kind 10).
 */
public final class DialogDismissTask
{
	public DialogInterface.OnDismissListener listener;
	public DialogInterface dialog;

	public DialogDismissTask(DialogInterface.OnDismissListener listener, DialogInterface dialog)
	{
		this.listener = listener;
		this.dialog = dialog;
	}
}
