/*
 * Static pass-throughs to View's window-insets calls: applying insets to one view, dispatching
 * them through it, and requesting a new insets pass.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {


    public static WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }

    /**
     * This only requests a pass; the insets arrive later through the view's apply path.
     */
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }


    public static WindowInsets dispatchApplyWindowInsets(View view, WindowInsets insets) {
        return view.dispatchApplyWindowInsets(insets);
    }



}
