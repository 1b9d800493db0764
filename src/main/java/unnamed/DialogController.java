package unnamed;

import android.content.DialogInterface;

//Stand-in for appcompat AlertController: the dialog it controls.
public class DialogController
{
	public DialogInterface dialog;

	public DialogController(DialogInterface dialog)
	{
		this.dialog = dialog;
	}
}
