/*
 * Adds to NestedScrollingParent one callback reporting consumed and unconsumed scroll deltas.
 */
package unnamed;

import android.view.View;

public interface NestedScrollParentListener extends NestedScrollingParent {

	public void onNestedScrollConsumed(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int axes, int[] consumed);
}
