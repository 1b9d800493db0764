package unnamed;

import android.content.DialogInterface;

//Stand-in for appcompat AlertController.AlertParams as a list click reads it.
public class DialogParams
{
	public DialogInterface.OnClickListener onClickListener;
	public boolean isSingleChoice;
}
