package unnamed;

// Stand-in for Play services' ObjectWrapper: carries a local object across the remote-creator call.
public final class ObjectWrapper {
	public final Object object;

	public ObjectWrapper(Object object) {
		this.object = object;
	}

	public static Object unwrap(Object wrapper) {
		return wrapper instanceof ObjectWrapper ? ((ObjectWrapper) wrapper).object : null;
	}
}
