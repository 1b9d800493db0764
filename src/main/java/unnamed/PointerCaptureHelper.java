/*
 * Forwards a pointer-capture change flag directly to the given window callback.
 */
package unnamed;

import android.view.Window;

public abstract class PointerCaptureHelper {

	public static void dispatchPointerCapture(final Window.Callback callback, boolean arg) {
		callback.onPointerCaptureChanged(arg);
	}

}
