package unnamed;

//Stand-in for Guava Hashing.smear: spreads a hash code's bits so low table bits vary.
public abstract class HashMixer
{
	public static int smear(int hashCode)
	{
		int h = hashCode * 0x9E3779B9;
		return h ^ (h >>> 16);
	}
}
