/*
 * Turns touches on a FreeScrollingTextField into caret moves, selection changes, scrolling and
 * flinging. Events reach these callbacks only through the GestureDetector built in the
 * constructor. onDown decides for each gesture whether it drags the caret or a selection edge, and
 * records that in dragSelecting. onScroll, onFling and onDoubleTapEvent then either call
 * dragSelect to move the caret or scroll the field. endDrag clears the flag and removes the four
 * runnables C, D, E and F from the field. Both dragSelect and endDrag remove that same set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.myopicmobile.textwarrior.android.FreeScrollingTextField;

public class FreeScrollGestureHandler extends GestureDetector.SimpleOnGestureListener {
    /**
     * Pixel margin added on every side of a character's bounds in isNearSelectionHandle, so a
     * touch up to 12px outside still counts as on the handle.
     */
    public static final int TOUCH_SLOP;
    public static final Rect EMPTY_RECT;
    public final FreeScrollingTextField textField;
    public final GestureDetector gestureDetector;
    /**
     * True while the current gesture moves the caret or a selection edge rather than scrolling. It
     * is set in onDown and onDoubleTap and cleared by endDrag.
     */
    public boolean dragSelecting;

    static {
        TOUCH_SLOP = 12;
        EMPTY_RECT = new Rect(0, 0, 0, 0);
    }

    public FreeScrollGestureHandler(FreeScrollingTextField freeScrollingTextField) {
        this.dragSelecting = false;
        this.textField = freeScrollingTextField;
        this.gestureDetector = new GestureDetector(this.textField.getContext(), this);
        // With long-press turned off, a held finger never becomes onLongPress, so holding and then
        // moving is still delivered as onScroll.
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    public final void dragSelect(MotionEvent motionEvent) {
        FreeScrollingTextField field = this.textField;
        // If selection mode is off and the drag-select preference is on (its default comes from
        // resources), selection is switched on before the caret moves, so the drag extends a
        // selection.
        if (!field.isSelectText()) {
            Context context = field.getContext();
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(StringResourceIds.settings_key_drag_select), context.getResources().getBoolean(EditorSettingsDefaults.settings_drag_select_default))) {
                field.selectText(true);
            }
        }

        // These coordinates have padding removed but ignore scroll, because the edge tests compare
        // them with the visible content size. Example: paddingLeft 16 and a touch at x=20 give
        // x=4, which is under 10, so b(2) is tried.
        int x = ((int) motionEvent.getX()) - field.getPaddingLeft();
        int y = ((int) motionEvent.getY()) - field.getPaddingTop();
        // b(direction) is tried when the touch is within 10px of an edge
        boolean handled;
        if (x < 10) {
            handled = field.b(2);
        } else if (x >= field.getContentWidth() - 10) {
            handled = field.b(3);
        } else {
            handled = false;
            if (y < 10) {
                handled = field.b(0);
            } else if (y >= field.getContentHeight() - 10) {
                handled = field.b(1);
            }
        }

        // When no edge call reports handled, the four runnables are removed and the caret goes to
        // the offset d returns for the scroll-adjusted point. A negative offset leaves the caret
        // where it is.
        if (!handled) {
            field.removeCallbacks(field.C);
            field.removeCallbacks(field.D);
            field.removeCallbacks(field.E);
            field.removeCallbacks(field.F);
            int offset = field.d(this.toContentX((int) motionEvent.getX()), this.toContentY((int) motionEvent.getY()));
            if (offset >= 0) {
                field.moveCaret(offset);
            }
        }
    }

    public Rect getEmptyRect() {
        return FreeScrollGestureHandler.EMPTY_RECT;
    }

    public final boolean isNearSelectionHandle(int x, int y, int offset) {
        // The right and bottom limits are exclusive. Example: bounds left 100 and right 110 with
        // slop 12 accept x from 88 up to 121.
        Rect bounds = this.textField.h(offset);
        return y >= bounds.top - TOUCH_SLOP && y < bounds.bottom + TOUCH_SLOP
                && x >= bounds.left - TOUCH_SLOP && x < bounds.right + TOUCH_SLOP;
    }

    public void onDraw(Canvas canvas) {
    }

    public void endDrag(MotionEvent motionEvent) {
        this.textField.removeCallbacks(this.textField.C);
        this.textField.removeCallbacks(this.textField.D);
        this.textField.removeCallbacks(this.textField.E);
        this.textField.removeCallbacks(this.textField.F);
        this.dragSelecting = false;
    }

    public final int toContentX(int x) {
        View view = this.textField;
        // Maps view coordinates to content coordinates. Example: x=50, paddingLeft 10 and scrollX
        // 200 give 240.
        return x - view.getPaddingLeft() + view.getScrollX();
    }

    public final int toContentY(int y) {
        View view = this.textField;
        return y - view.getPaddingTop() + view.getScrollY();
    }

    @Override  // android.view.GestureDetector$SimpleOnGestureListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // The field's own hook, which a script's OnDoubleTap handler hangs on
        this.textField.onDoubleTap();
        this.dragSelecting = true;
        int x = this.toContentX((int) motionEvent.getX());
        int y = this.toContentY((int) motionEvent.getY());
        int offset = this.textField.d(x, y);
        FreeScrollingTextField field = this.textField;
        // In selection mode, a tap inside the selection collapses it to a caret at that offset. A
        // tap elsewhere with a valid offset calls setSelectionRange(offset, 0). A negative offset
        // ends both the selection and the drag. Outside selection mode, a valid offset places the
        // caret and starts selecting.
        if (field.isSelectText()) {
            if (field.inSelectionRange(offset)) {
                field.moveCaret(offset);
                field.selectText(false);
            }
            else if (offset >= 0) {
                field.setSelectionRange(offset, 0);
            }
            else {
                field.selectText(false);
                this.dragSelecting = false;
            }
            return true;
        }

        if (offset >= 0) {
            field.moveCaret(offset);
            field.selectText(true);
        }

        return true;
    }

    @Override  // android.view.GestureDetector$SimpleOnGestureListener
    public final boolean onDoubleTapEvent(MotionEvent e) {
        // Action 2 is ACTION_MOVE. While a double-tap drag is active, the caret follows the
        // finger; every other action gets the default handling.
        if (this.dragSelecting && e.getAction() == 2) {
            this.dragSelect(e);
            return true;
        }
        return super.onDoubleTapEvent(e);
    }

    @Override  // android.view.GestureDetector$SimpleOnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        int x = this.toContentX((int) motionEvent.getX());
        int y = this.toContentY((int) motionEvent.getY());
        FreeScrollingTextField field = this.textField;
        // The flag first reflects whether the touch is near the caret. A fling in progress is only
        // stopped, and that caret-based flag is kept. Otherwise, in selection mode, a touch near
        // either edge makes that edge the focus and also sets the flag.
        this.dragSelecting = this.isNearSelectionHandle(x, y, field.getCaretPosition());
        if (field.isFlingScrolling()) {
            field.stopFlingScrolling();
        }
        else if (field.isSelectText()) {
            if (this.isNearSelectionHandle(x, y, field.getSelectionStart())) {
                field.focusSelectionStart();
                field.performHapticFeedback(0);
                this.dragSelecting = true;
            }
            else if (this.isNearSelectionHandle(x, y, field.getSelectionEnd())) {
                field.focusSelectionEnd();
                field.performHapticFeedback(0);
                this.dragSelecting = true;
            }
        }

        if (this.dragSelecting) {
            field.performHapticFeedback(0);
        }

        // Returning true from onDown is what lets GestureDetector deliver the scroll, fling and
        // tap callbacks that follow in this gesture.
        return true;
    }

    @Override  // android.view.GestureDetector$SimpleOnGestureListener
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        if (!this.dragSelecting) {
            FreeScrollingTextField field = this.textField;
            // The velocities are negated because scroll offsets grow opposite to the finger's
            // motion. The range is bounded to 0 up to getMaxScrollX and getMaxScrollY.
            field.l.fling(field.getScrollX(), field.getScrollY(), (int) -velocityX, (int) -velocityY, 0, field.getMaxScrollX(), 0, field.getMaxScrollY());
            field.postInvalidate();
        }

        // endDrag runs in both branches, so any fling ends drag selection.
        this.endDrag(moveEvent);
        return true;
    }

    @Override  // android.view.GestureDetector$SimpleOnGestureListener
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (this.dragSelecting) {
            this.dragSelect(moveEvent);
        }
        else {
            FreeScrollingTextField field = this.textField;
            int scrollX = field.getScrollX() + ((int) distanceX);
            int scrollY = field.getScrollY() + ((int) distanceY);
            // The upper bound is the larger of the max scroll and the current scroll, so a view
            // already past the max is not pulled back. Example: max 500, scrollX 480 and distanceX
            // 40 give 520, clamped to 500. A distanceX of -600 gives -120, clamped to 0.
            scrollX = scrollX > Math.max(field.getMaxScrollX(), field.getScrollX()) ? Math.max(field.getMaxScrollX(), field.getScrollX()) : (scrollX < 0 ? 0 : scrollX);
            scrollY = scrollY > Math.max(field.getMaxScrollY(), field.getScrollY()) ? Math.max(field.getMaxScrollY(), field.getScrollY()) : (scrollY < 0 ? 0 : scrollY);
            field.scrollTo(scrollX, scrollY);
        }

        // Masked action 1 is ACTION_UP, so lifting the finger during a scroll ends the drag.
        if ((moveEvent.getAction() & 0xFF) == 1) {
            this.endDrag(moveEvent);
        }

        return true;
    }

    @Override  // android.view.GestureDetector$SimpleOnGestureListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        int x = this.toContentX((int) motionEvent.getX());
        int y = this.toContentY((int) motionEvent.getY());
        FreeScrollingTextField field = this.textField;
        int offset = field.d(x, y);
        // In selection mode, the offset from e decides whether the tap lands inside the selection.
        // Away from the selection and from both edges, the selection ends and the caret moves to
        // d's offset, but only when e's offset is not negative. Any other tap keeps the selection.
        if (field.isSelectText()) {
            int exactOffset = field.e(x, y);
            if (!field.inSelectionRange(exactOffset) && !this.isNearSelectionHandle(x, y, field.getSelectionStart()) && !this.isNearSelectionHandle(x, y, field.getSelectionEnd())) {
                field.selectText(false);
                if (exactOffset >= 0) {
                    field.moveCaret(offset);
                }
            }

            return true;
        }

        if (offset >= 0) {
            field.moveCaret(offset);
        }

        Context context = field.getContext();
        // The soft keyboard is requested only when the auto-display preference (default from
        // resources) is on and A is false.
        if ((PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(StringResourceIds.settings_key_auto_display_keyboard), context.getResources().getBoolean(EditorSettingsDefaults.settings_auto_display_keyboard_default))) && !field.A) {
            ((InputMethodManager) field.getContext().getSystemService("input_method")).showSoftInput(field, 0);
        }

        return true;
    }
}
