package unnamed;

//Stand-in for Guava MoreObjects / Ascii helpers.
public abstract class ObjectUtil
{
	public static Object firstNonNull(Object first, Object second)
	{
		if (first != null) return first;
		if (second == null) throw new NullPointerException("Both parameters are null");
		return second;
	}

	//An enum constant's name in lower case (STRONG -> strong).
	public static String formatName(String name)
	{
		return name.toLowerCase(java.util.Locale.ROOT);
	}
}
