package unnamed;

// Stand-in for media3 session's connection request handle (package name, uid, version).
public final class SessionHandle {
	public final String packageName;
	public final int uid;

	public SessionHandle(String packageName, int uid) {
		this.packageName = packageName;
		this.uid = uid;
	}
}
