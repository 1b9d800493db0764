package unnamed;

import android.view.View;

/**
 * Swallows long clicks, for WebViewIF's "nolongtouch" option.
 */
public final class LongClickBlocker implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
