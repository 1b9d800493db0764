package unnamed;

// Stand-in for CameraX's QuirkSettingsHolder: the process-wide observable quirk settings.
public final class ServiceLocator {
	public static final ServiceLocator DEFAULT = new ServiceLocator();
	public final StateObservable eventBus = new StateObservable();
}
