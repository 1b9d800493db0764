package unnamed;

//Stand-in for Guava Strings.lenientFormat: each %s takes the next argument.
public abstract class FormatUtil
{
	public static String format(String template, Object... args)
	{
		StringBuilder sb = new StringBuilder();
		int start = 0, i = 0;
		for (int p; i < args.length && (p = template.indexOf("%s", start)) >= 0; start = p + 2)
			sb.append(template, start, p).append(args[i++]);
		return sb.append(template.substring(start)).toString();
	}
}
