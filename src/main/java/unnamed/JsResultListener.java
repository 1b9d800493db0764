package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Buttons of the script's alert() and confirm() dialogs: kind 2 cancels (confirm gets false),
 * every other kind confirms.
 */
public final class JsResultListener implements DialogInterface.OnClickListener
{
	public final JsResult result;
	public final int kind;

	public JsResultListener(JsResult result, int kind)
	{
		this.result = result;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(kind == 2) result.cancel();
		else result.confirm();
	}
}
