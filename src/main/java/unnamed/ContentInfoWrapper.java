package unnamed;

// Stand-in for androidx.core ContentInfoCompat: wraps the compat object (an AlertFunction of kind 19).
public final class ContentInfoWrapper {
	public final AlertFunction compat;

	public ContentInfoWrapper(AlertFunction compat) {
		this.compat = compat;
	}

	@Override
	public String toString() {
		return compat.toString();
	}
}
