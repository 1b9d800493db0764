package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public abstract class CameraSetupHelper {
    /**
     * CameraAccessException from the manager is passed straight to the caller.
     */
    public static void setupCamera(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        // The returned device setup is not used.
        cameraManager.getCameraDeviceSetup(cameraId);
    }
}
