package unnamed;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.lanrino.ioioscript.EditTextIF;

/**
 * Keeps a "readonly" TextEdit as the script set it: a change the script did not make is undone.
 */
public final class ReadOnlyTextWatcher implements TextWatcher
{
	public final int kind;
	public final EditTextIF edit;
	public CharSequence saved;	// content before the user's change (keeps SetHtml's spans)

	public ReadOnlyTextWatcher(int kind, EditTextIF edit)
	{
		this.kind = kind;
		this.edit = edit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (!edit.settingText) saved = new SpannableStringBuilder(s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (edit.settingText) return;
		CharSequence text = saved != null ? saved : (edit.text != null ? edit.text : "");
		edit.settingText = true;
		edit.ignoreChanges = true;
		s.replace(0, s.length(), text);
		edit.ignoreChanges = false;
		edit.settingText = false;
	}
}
