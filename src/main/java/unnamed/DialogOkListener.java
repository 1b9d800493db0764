package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.lanrino.ioioscript.ChromeClient;

/**
 * Kind 0: OK of the "modified APK" alert, which closes the app. Kind 1: Cancel of a plain prompt
 * dialog, which cancels the script's prompt().
 */
public final class DialogOkListener implements DialogInterface.OnClickListener
{
	public final Object target;
	public final int kind;

	public DialogOkListener(Object target, int kind)
	{
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(kind == 0) ((ChromeClient)target).m_if.Exit(true);
		else ((JsPromptResult)target).cancel();
	}
}
