package unnamed;

// Stand-in for Play services' version constant (GooglePlayServicesUtil).
public final class ModuleInfo {
	public static final int versionCode = 12451000;
}
