package unnamed;

import android.util.Base64;

/**
 * Base64 decoding with a checked error, as the licence checker expects.
 */
public final class Base64Codec
{
	public static byte[] decode(String s) throws Base64DecodeException
	{
		if (s == null) throw new Base64DecodeException("null");
		try {
			return Base64.decode(s, Base64.DEFAULT);
		}
		catch (IllegalArgumentException e) {
			throw new Base64DecodeException(e.getMessage());
		}
	}
}
