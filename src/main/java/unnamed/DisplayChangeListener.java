/*
 * Reacts to display changes in one of two ways, chosen by the constructor used. Kind 0 reruns the
 * IOIOScript's configuration handling when its app options contain "detect180". Kind 1 queries the
 * refresh rate of display 0 through the DisplayManager. Added and removed events do nothing.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.lanrino.ioioscript.IOIOScript;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final int kind;
    public final Object target;

    public DisplayChangeListener(final IOIOScript target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * displayOwner is not stored; only the DisplayManager is kept.
     */
    public DisplayChangeListener(final DisplayOwner displayOwner, final DisplayManager target) {
        this.kind = 1;
        this.target = target;
    }

    private final void onAdded(final int n) {

    }

    public final void onDisplayAdded(final int n) {
        final int kind = this.kind;
    }

    private final void onChanged(final int n) {

    }

    public final void onDisplayChanged(final int n) {
        switch (this.kind) {
            case 0:
                final IOIOScript ioioScript = (IOIOScript)this.target;
                if (ioioScript.m_appOptions.contains("detect180")) {
                    ioioScript.doConfigurationChanged(null);
                } break;

            default:
                // Only changes to display 0, the default display, are handled. A missing display
                // logs a warning instead of querying its refresh rate.
                if (n == 0) {
                    final Display display = ((DisplayManager)this.target).getDisplay(0);
                    if (display != null) {
                        display.getRefreshRate();
                    }
                    else {
                        ArrayUtilsBase.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
                    }
                }
                break;
        }
    }

    private final void onRemoved(final int n) {

    }

    public final void onDisplayRemoved(final int n) {
        final int kind = this.kind;
    }

    private final void onIgnored(final int n) {

    }
}
