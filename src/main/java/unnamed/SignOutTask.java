package unnamed;

// Stand-in for Play services' sign-out notice: the connection whose client is then disconnected.
public final class SignOutTask {
	public final Object connection;

	public SignOutTask(Object connection) {
		this.connection = connection;
	}
}
