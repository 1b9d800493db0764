/*
 * Records each text edit of an EditTextIF as an undo entry in an EditHistory and fires the
 * script's change events after each edit. beforeTextChanged saves the span about to be replaced in
 * previousText, and onTextChanged pairs it with the inserted span, so the two must run in that
 * order for every edit. Edits made while ignoreChanges is set are not recorded, and events are
 * skipped while settingText is set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanrino.ioioscript.EditTextIF;
import com.lanrino.ioioscript.IOIOScript;

import java.util.Vector;

public final class EditTextWatcher
    implements TextWatcher
{

    public EditTextWatcher(EditTextIF edittextif, EditHistory history)
    {
        editText = edittextif;
        undoHistory = history;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        EditTextIF edittextif = editText;
        if(!edittextif.settingText)
        {
            String s = edittextif.m_sOnChange;
            if(s != null)
                edittextif.m_script.FireEvent(edittextif.m_id, s, "");
            // The parent is notified even when no handler name is set in m_sOnChange.
            IOIOScript.Post_FireParentOnChange(edittextif, edittextif.m_id);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(!editText.ignoreChanges)
            previousText = charsequence.subSequence(i, j + i);
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(!editText.ignoreChanges)
        {
            // k new chars now occupy the span starting at i, so the entry holds old text, new text
            // and offset.
            CharSequence charsequence1 = charsequence.subSequence(i, k + i);
            EditHistoryItem edit = new EditHistoryItem(i, previousText, charsequence1);
            EditHistory history = undoHistory;
            // Drop any redo entries past the current position before recording
            ((Vector) ((Vector)((Vector) ((Vector)history.items)))).setSize(history.position);
            ((Vector) ((Vector)history.items)).add(((Object) (edit)));
            // The position moves past the new entry, so the next edit truncates only entries after
            // it.
            history.position++;
        }
    }

    public final EditTextIF editText;
    public final EditHistory undoHistory;
    public CharSequence previousText;
}
