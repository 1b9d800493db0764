package unnamed;

import java.util.List;

// Stand-in for CameraX's Quirks: the device quirks in force, looked up by class.
public final class ClientInstance {
	public final List quirks;

	public ClientInstance(List quirks) {
		this.quirks = quirks;
	}

	public Object get(Class type) {
		for (Object q : quirks)
			if (type.isInstance(q)) return q;
		return null;
	}
}
