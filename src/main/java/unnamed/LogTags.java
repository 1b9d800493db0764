package unnamed;

//Stand-in for a library log-tag helper: a common prefix plus the class's simple name.
public abstract class LogTags
{
	public static final String prefix = "";

	public static String tagFor(String className)
	{
		String tag = prefix + className.substring(className.lastIndexOf('.') + 1);
		return tag.length() > 23 ? tag.substring(0, 23) : tag;
	}
}
