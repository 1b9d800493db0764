package unnamed;

import android.view.View;

import com.lanrino.ioioscript.EditTextIF;

/**
 * Fires a TextEdit's OnFocus callback with the new focus state.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener
{
	public final int kind;
	public final EditTextIF edit;

	public FocusChangeListener(int kind, EditTextIF edit)
	{
		this.kind = kind;
		this.edit = edit;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (edit.m_sOnFocus != null)
			edit.m_script.FireEvent(edit.m_id, edit.m_sOnFocus, "" + hasFocus);
	}
}
