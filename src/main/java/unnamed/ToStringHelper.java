package unnamed;

/**
 * Stand-in for Guava MoreObjects.ToStringHelper and its value holders, one class: a helper keeps
 * its last holder in link; each holder links to the next.
 */
public final class ToStringHelper
{
	public final String className;
	final ToStringHelper head;
	public Object link;
	public String name;
	public Object value;

	public ToStringHelper(String className)
	{
		this.className = className;
		head = new ToStringHelper(0, false);
		link = head;
	}

	public ToStringHelper(int kind, boolean unused)
	{
		className = null;
		head = null;
	}

	@Override
	public String toString()
	{
		if (head == null) return name + "=" + value;
		StringBuilder sb = new StringBuilder(className).append('{');
		String sep = "";
		for (ToStringHelper h = (ToStringHelper) head.link; h != null; h = (ToStringHelper) h.link) {
			sb.append(sep).append(h.name).append('=').append(h.value);
			sep = ", ";
		}
		return sb.append('}').toString();
	}
}
