package unnamed;

//Stand-in for the androidx.core accessibility compat implementation holder.
public final class AccessibilitySupport
{
	public static final AccessibilitySupport instance = new AccessibilitySupport();
}
