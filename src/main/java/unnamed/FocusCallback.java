package unnamed;

import android.hardware.Camera;

import com.lanrino.ioioscript.CamView;

/**
 * Reports the end of CamView.Focus to the script's OnFocus handler with the success flag.
 */
public final class FocusCallback implements Camera.AutoFocusCallback {
    public final CamView camView;

    public FocusCallback(CamView camView) {
        this.camView = camView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CamView cam = camView;
        if (cam.onFocus != null) cam.eventListener.OnEvent(cam.m_id, cam.onFocus, success ? "true" : "false");
    }
}
