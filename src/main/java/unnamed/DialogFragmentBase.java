package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

// Stand-in for androidx's DialogFragment: the dialog it shows and its cancel hook.
public class DialogFragmentBase {
	public Dialog dialog;

	public void onCancel(DialogInterface dialog) {
	}
}
