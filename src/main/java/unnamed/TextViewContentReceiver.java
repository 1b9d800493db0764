/*
 * Inserts received clip content into an editable TextView. The first clip item that yields text
 * replaces the current selection, and each later one is appended at the cursor after a newline.
 * Payloads whose source is 2 are returned untouched; all others are consumed and null is returned.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class TextViewContentReceiver implements ReceiveContentListener {
    @Override
    public final ContentPayload onReceiveContent(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        PayloadInfo info = payload.info;
        if (info.getSource() == 2) {
            return payload;
        }
        ClipData clip = info.getClip();
        int flags = info.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        int i = 0;
        boolean inserted = false;
        while (i < clip.getItemCount()) {
            ClipData.Item itemAt = clip.getItemAt(i);
            // Flag bit 1 selects plain-text coercion; otherwise styled text is kept.
            CharSequence coerceToStyledText = (flags & 1) != 0 ? itemAt.coerceToText(context) : itemAt.coerceToStyledText(context);
            // Plain-text mode drops any styling spans
            if ((flags & 1) != 0 && coerceToStyledText instanceof Spanned) {
                coerceToStyledText = coerceToStyledText.toString();
            }
            if (coerceToStyledText != null) {
                if (!inserted) {
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // The bounds are ordered and the -1 returned when there is no selection is
                    // clamped to 0, so start 5 and end 2 replace positions 2 to 5. Setting the
                    // cursor to the end of the range before replacing leaves it after the new
                    // text, which is where later items go.
                    int max = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, max2);
                    editable.replace(max, max2, coerceToStyledText);
                    inserted = true;
                } else {
                    // Each later item is preceded by a newline, so items A, B and C end up as
                    // "A\nB\nC".
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), coerceToStyledText);
                }
            }
            i++;
        }
        // null reports that nothing is left over, even when no item yielded text.
        return null;
    }
}
