// Stand-in for kellinwood.security.zipsigner.optional.DistinguishedNameValues (zip-signer library,
// not served): the subject of a new key's certificate. Only the members the app calls.
package kellinwood.security.zipsigner.optional;

import javax.security.auth.x500.X500Principal;

public class DistinguishedNameValues {
	String cn, ou, o, c;

	public void setCommonName(String v) { cn = v; }
	public void setOrganizationalUnit(String v) { ou = v; }
	public void setOrganization(String v) { o = v; }
	public void setCountry(String v) { c = v; }

	X500Principal getPrincipal() {
		StringBuilder sb = new StringBuilder();
		add(sb, "CN", cn);
		add(sb, "OU", ou);
		add(sb, "O", o);
		add(sb, "C", c);
		return new X500Principal(sb.toString());
	}

	static void add(StringBuilder sb, String key, String value) {
		if (value == null || value.length() == 0) return;
		if (sb.length() > 0) sb.append(", ");
		sb.append(key).append("=\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
	}
}
