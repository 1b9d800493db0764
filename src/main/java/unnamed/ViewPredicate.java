/*
 * Single-method check deciding whether a given View meets some condition.
 */
package unnamed;

import android.view.View;

public interface ViewPredicate {
    boolean test(View view);
}
