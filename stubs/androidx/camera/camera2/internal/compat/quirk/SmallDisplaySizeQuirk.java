// Stand-in for CameraX SmallDisplaySizeQuirk
package androidx.camera.camera2.internal.compat.quirk;

public class SmallDisplaySizeQuirk {
}
