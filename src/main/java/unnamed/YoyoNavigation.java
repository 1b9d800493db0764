package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.myopicmobile.textwarrior.android.FreeScrollingTextField;

/**
 * Touch navigation with a "yoyo": a handle hanging below the caret. Dragging the handle moves the
 * caret to the text above the finger, so the finger never hides it; other touches work as in
 * FreeScrollGestureHandler.
 */
public final class YoyoNavigation extends FreeScrollGestureHandler {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean yoyoDragging = false;

    public YoyoNavigation(FreeScrollingTextField field) {
        super(field);
    }

    /** The handle in content coordinates: a square one row high under the caret. */
    public Rect handleRect() {
        Rect caret = textField.h(textField.getCaretPosition());
        int size = caret.height();
        int x = caret.left - size / 2;
        return new Rect(x, caret.bottom, x + size, caret.bottom + size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (textField.isSelectText()) return;
        Rect r = handleRect();
        r.offset(textField.getPaddingLeft(), textField.getPaddingTop());
        paint.setColor(0x802040FF);
        canvas.drawLine(r.centerX(), r.top - r.height() / 2, r.centerX(), r.centerY(), paint);
        canvas.drawCircle(r.centerX(), r.centerY(), r.height() / 2.0f, paint);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Rect r = handleRect();
        r.inset(-TOUCH_SLOP, -TOUCH_SLOP);
        yoyoDragging = !textField.isSelectText() && r.contains(toContentX((int) e.getX()), toContentY((int) e.getY()));
        return yoyoDragging || super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
        if (!yoyoDragging) return super.onScroll(down, move, dx, dy);
        int row = handleRect().height();
        int offset = textField.d(toContentX((int) move.getX()), toContentY((int) move.getY()) - row);
        if (offset >= 0) textField.moveCaret(offset);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent move, float vx, float vy) {
        if (!yoyoDragging) return super.onFling(down, move, vx, vy);
        endDrag(move);
        return true;
    }

    @Override
    public void endDrag(MotionEvent e) {
        yoyoDragging = false;
        super.endDrag(e);
    }
}
