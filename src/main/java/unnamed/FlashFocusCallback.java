package unnamed;

import android.hardware.Camera;

/**
 * Focus callback for the flash pulse in CamView.SetFlash; the focus result is not needed.
 */
public final class FlashFocusCallback implements Camera.AutoFocusCallback {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
