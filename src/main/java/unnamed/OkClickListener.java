package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the V8 alert dialog: closes it.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
