package unnamed;

/**
 * The signed licence answer: "code|nonce|package|versionCode|userId|timestamp[:extra]".
 */
public final class LicenseResponseData
{
	public int responseCode, nonce;
	public String packageName, versionCode, userId, extra;
	public long timestamp;

	public static LicenseResponseData parse(String signedData)
	{
		int colon = signedData.indexOf(':');
		String main = colon > -1 ? signedData.substring(0, colon) : signedData;
		String[] f = main.split("\\|", -1);
		if (f.length < 6) throw new IllegalArgumentException("Wrong number of fields.");
		LicenseResponseData d = new LicenseResponseData();
		d.extra = colon > -1 ? signedData.substring(colon + 1) : "";
		d.responseCode = Integer.parseInt(f[0]);
		d.nonce = Integer.parseInt(f[1]);
		d.packageName = f[2];
		d.versionCode = f[3];
		d.userId = f[4];
		d.timestamp = Long.parseLong(f[5]);
		return d;
	}
}
