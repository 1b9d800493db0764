/*
 * On a list item click, passes the clicked position and the controller's dialog to the params'
 * click listener, then dismisses that dialog unless the list is single-choice.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams builder;
    public final DialogController dialogWrapper;

    public DialogItemClickListener(DialogParams dialogParams, DialogController dialogController) {
        this.builder = dialogParams;
        this.dialogWrapper = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        DialogParams params = this.builder;
        DialogInterface.OnClickListener on_click_listener = params.onClickListener;
        DialogController controller = this.dialogWrapper;
        DialogInterface dialogInterface = controller.dialog;
        // onClickListener must be set, and it runs before any dismissal.
        on_click_listener.onClick(dialogInterface, i);
        // Single-choice dialogs stay open after a click; all others are dismissed.
        if (!params.isSingleChoice) {
            dialogInterface.dismiss();
        }
    }
}
