package unnamed;

import android.hardware.Camera;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.CamView;

/**
 * CamView's shutter callback. The camera plays its shutter sound only when takePicture is given
 * a shutter callback, which is why CamView passes this one only when sound is on.
 */
public final class CameraShutterCallback implements Camera.ShutterCallback {
    public final CamView camView;

    public CameraShutterCallback(CamView camView) {
        this.camView = camView;
    }

    @Override
    public void onShutter() {
        if (App.log) Log.d("Nxt", "onShutter");
    }
}
