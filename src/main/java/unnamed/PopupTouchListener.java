/*
 * A touch listener whose behavior depends on kind. For kind 0 the target is a ListPopupWindow, and
 * the listener schedules or cancels that popup's delayed runnable. For any other kind the target
 * is a GestureDetector, which gets the event only while the touched view is checked. The target's
 * type must match kind, or the cast fails.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public PopupTouchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            default:
                // The touched view must implement Checkable. An unchecked view makes the listener
                // return false without forwarding.
                if (((Checkable) view).isChecked()) {
                    return ((GestureDetector) this.target).onTouchEvent(motionEvent);
                }
                return false;
            case 0:
                ListPopupWindow listPopupWindow = (ListPopupWindow) this.target;
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // A down (action 0) inside the bounds of the showing popup F posts x on B after
                // 250 ms. An up (action 1) removes it, so a press released within 250 ms never
                // runs x. Every path returns false, so the event is never consumed here.
                if (action == 0) {
                    PopupWindow popupWindow = listPopupWindow.F;
                    if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < listPopupWindow.F.getWidth() && y >= 0 && y < listPopupWindow.F.getHeight()) {
                        listPopupWindow.B.postDelayed(listPopupWindow.x, 250);
                        return false;
                    }
                }
                if (action == 1) {
                    listPopupWindow.B.removeCallbacks(listPopupWindow.x);
                }
                return false;
        }
    }
}
