package unnamed;

// Stand-in for media3 session's ControllerInfo: the controller a session is added for.
public final class ControllerInfoHolder {
	public final ControllerBinder binder;

	public ControllerInfoHolder(ControllerBinder binder) {
		this.binder = binder;
	}
}
