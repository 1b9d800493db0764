package unnamed;

/**
 * Byte helpers for the NXT protocol.
 */
public final class ByteUtil
{
	/** ASCII bytes plus the 0 terminator that NXT file names and mailbox text need. */
	public static byte[] stringToBytes(String s)
	{
		byte[] b = new byte[s.length() + 1];
		for (int i = 0; i < s.length(); i++)
			b[i] = (byte) s.charAt(i);
		return b;
	}
}
