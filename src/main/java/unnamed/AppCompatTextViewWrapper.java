/*
 * A kind 11 AlertFunction that keeps the text view as its delegate and forwards the two int
 * callbacks that the base class leaves empty to AppCompatTextView.d and AppCompatTextView.e.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public class AppCompatTextViewWrapper extends AlertFunction {
    public final AppCompatTextView textView;
    
    public AppCompatTextViewWrapper(final AppCompatTextView textView) {
        super(textView, 11);
        this.textView = textView;
    }
    
    @Override
    public final void onDrawerClosed(final int n) {
        AppCompatTextView.d(this.textView, n);
    }
    
    @Override
    public final void onStateChanged(final int n) {
        AppCompatTextView.e(this.textView, n);
    }
}
