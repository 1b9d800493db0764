package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanrino.ioioscript.EditTextIF;

/**
 * Fires a TextEdit's OnEnter callback on the Enter key or an IME action.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener
{
	public final int kind;
	public final EditTextIF edit;

	public EditorActionListener(int kind, EditTextIF edit)
	{
		this.kind = kind;
		this.edit = edit;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// A hardware Enter comes as down and up: fire once, on down
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return false;
		if (edit.m_sOnEnter != null)
			edit.m_script.FireEvent(edit.m_id, edit.m_sOnEnter, "");
		return false;
	}
}
