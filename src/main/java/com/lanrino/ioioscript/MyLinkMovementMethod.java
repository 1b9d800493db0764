/*
 * Wraps the standard link movement so a failure while following a tapped link is logged instead of
 * escaping the touch handler.
 */
package com.lanrino.ioioscript;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod
{
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        // Returning true on failure reports the event as handled, so the view does nothing more
        // with it.
        try
        {
            return super.onTouchEvent(widget, buffer, event);
        }
        catch(Exception ex)
        {
            Log.e("Nxt", "Could not load link", ex);
            return true;
        }
    }
}
