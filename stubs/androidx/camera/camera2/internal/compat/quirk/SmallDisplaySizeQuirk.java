// Stand-in for CameraX's SmallDisplaySizeQuirk: a device quirk marker; no camera quirks are known here.
package androidx.camera.camera2.internal.compat.quirk;

public class SmallDisplaySizeQuirk
{
}
