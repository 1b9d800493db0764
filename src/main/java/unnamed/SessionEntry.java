package unnamed;

// Stand-in for the session request media3's MediaSessionService is asked to add.
public final class SessionEntry {
	public final SessionHandle handle;
	public final ControllerInfoHolder controller;

	public SessionEntry(SessionHandle handle, ControllerInfoHolder controller) {
		this.handle = handle;
		this.controller = controller;
	}
}
