package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanrino.ioioscript.CustomDlgIF;

/**
 * Back key on a custom dialog: fires its OnBack handler and, when the back key is disabled,
 * keeps the dialog open.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener
{
	public final CustomDlgIF dlg;

	public DialogKeyListener(CustomDlgIF dlg)
	{
		this.dlg = dlg;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK) return false;
		if (event.getAction() == KeyEvent.ACTION_UP && dlg.backHandler != null)
			dlg.events.OnEvent(dlg.m_id, dlg.backHandler, "");
		return !dlg.m_bEnableBackKey;
	}
}
