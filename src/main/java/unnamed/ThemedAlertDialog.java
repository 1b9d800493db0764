package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An AlertDialog made with a theme: AlertDialog's own (Context, int) constructor is protected.
 */
public class ThemedAlertDialog extends AlertDialog
{
	public ThemedAlertDialog(Context context, int themeResId)
	{
		super(context, themeResId);
	}
}
