/*
 * Routes a dialog cancel by kind. Kind 0 cancels a pending JavaScript prompt result, and kind 1
 * clears the touch block and fires the custom dialog's cancel handler with "false". Any other kind
 * forwards to a dialog fragment's onCancel, but only when the fragment holds a dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.lanrino.ioioscript.CustomDlgIF;
import com.lanrino.ioioscript.IOIOScript;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;
    public final Object target;

    public DialogCancelListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((JsPromptResult) this.target).cancel();
                return;
            case 1:
                // Touch is unblocked even when the custom dialog has no cancel handler.
                IOIOScript.s_blockTouch = false;
                CustomDlgIF customDlgIF = (CustomDlgIF) this.target;
                String str = customDlgIF.cancelHandler;
                if (str != null) {
                    customDlgIF.events.OnEvent(customDlgIF.m_id, str, "false");
                    return;
                }
                return;
            default:
                DialogFragmentBase fragment = (DialogFragmentBase) this.target;
                Dialog dialog = fragment.dialog;
                if (dialog != null) {
                    fragment.onCancel(dialog);
                    return;
                }
                return;
        }
    }
}
