package unnamed;

// Stand-in for androidx.core's FontRequest: which provider to ask for which font.
public final class FontRequest {
	public final String providerAuthority;
	public final String providerPackage;
	public final String query;

	public FontRequest(String providerAuthority, String providerPackage, String query) {
		this.providerAuthority = providerAuthority;
		this.providerPackage = providerPackage;
		this.query = query;
	}
}
