/*
 * When the dialog closes, sends the first character of the collected text to the text field's j
 * handler, preceded by a backspace when clearFirst is set. An empty text sends nothing, not even
 * the backspace.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.myopicmobile.textwarrior.android.FreeScrollingTextField;

public final class TextInsertOnDismissListener implements DialogInterface.OnDismissListener {
    public final boolean clearFirst;
    public final SpannableStringBuilder text;
    public final FreeScrollingTextField textField;

    public TextInsertOnDismissListener(FreeScrollingTextField freeScrollingTextField, SpannableStringBuilder spannableStringBuilder, boolean clearFirst) {
        this.text = spannableStringBuilder;
        this.clearFirst = clearFirst;
        this.textField = freeScrollingTextField;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SpannableStringBuilder spannableStringBuilder = this.text;
        if (spannableStringBuilder.length() > 0) {
            boolean clearFirst = this.clearFirst;
            FreeScrollingTextField freeScrollingTextField = this.textField;
            if (clearFirst) {
                freeScrollingTextField.j.onPrintableChar('\b');
            }
            // Only charAt(0) is sent; for "ab" the field receives 'a' alone.
            freeScrollingTextField.j.onPrintableChar(spannableStringBuilder.charAt(0));
        }
    }
}
