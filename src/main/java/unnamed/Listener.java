package unnamed;

import java.util.ArrayList;

// Stand-in for CameraX DeviceQuirks' settings observer: new settings reload the device quirks.
// No device quirk is known to this build, so the list stays empty.
public final class Listener {
	public void accept(Object settings) {
		Bootstrap.instance = new ClientInstance(new ArrayList());
	}
}
