/*
 * Forwards PopupWindow dismissal to the handleDismiss method of the controller it was built with.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupController controller;

    public PopupDismissListener(PopupController popupController) {
        this.controller = popupController;
    }

    @Override
    public final void onDismiss() {
        this.controller.handleDismiss();
    }
}
