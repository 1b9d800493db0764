package unnamed;

// Stand-in for the argument and state checks of Guava/media3 (Preconditions, Assertions).
public final class Preconditions {
	public static void checkState(boolean ok) {
		if (!ok) throw new IllegalStateException();
	}

	public static void checkState(String message, boolean ok) {
		if (!ok) throw new IllegalStateException(message);
	}

	public static int checkIndex(int index, int size) {
		if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		return index;
	}

	public static Object checkNotNull(Object value, String message) {
		if (value == null) throw new NullPointerException(message);
		return value;
	}
}
