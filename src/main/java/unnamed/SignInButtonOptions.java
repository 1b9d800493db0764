package unnamed;

// Stand-in for Play services' SignInButtonConfig: the button's version, size, colour and scopes.
public final class SignInButtonOptions {
	public final int version;
	public final int buttonSize;
	public final int colorScheme;
	public final Object[] scopes;

	public SignInButtonOptions(int version, int buttonSize, int colorScheme, Object[] scopes) {
		this.version = version;
		this.buttonSize = buttonSize;
		this.colorScheme = colorScheme;
		this.scopes = scopes;
	}
}
