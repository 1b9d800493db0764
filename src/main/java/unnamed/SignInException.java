package unnamed;

// Stand-in for Play services' RemoteCreator.RemoteCreatorException.
public final class SignInException extends Exception {
	public SignInException(String message) {
		super(message);
	}

	public SignInException(String message, Throwable cause) {
		super(message, cause);
	}
}
